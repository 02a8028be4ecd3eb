/*
 * Builds every page of a course pager up front, in the constructor, with one
 * MapActivityItemActivity view for each course in the search result. Each page shows the course
 * name, price, start and end times, lesson count and minutes, distance from the given user
 * position, and the agency address. Tapping a page opens CourseDetailActivityV2 for its course.
 * The pager methods then only attach and detach these prebuilt views.
 */
package com.bc.ggj.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bc.ggj.parent.model.Course;
import com.bc.ggj.parent.model.Searchcourse;
import com.bc.ggj.parent.ui.personal.CourseDetailActivityV2;
import com.bc.ggj.parent.ui.personal.MapActivityItemActivity;
import com.bc.ggj.parent.util.TimeUtil;
import com.bc.ggj.parent.util.Utils;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.ArrayList;
import java.util.List;

public class MapActivityAdapter extends PagerAdapter {
    private List<MapActivityItemActivity> mItems;
	private Context context;
	private Searchcourse list;

    public MapActivityAdapter(Context mContext, final Searchcourse searchcourse,String lon,String lat) {
        this.context=mContext;
        this.list=searchcourse;
        Log.v("list",searchcourse.getData().size()+"");
         
        mItems = new ArrayList<MapActivityItemActivity>();
        for(int i=0;i<searchcourse.getData().size();i++)
        {
        	MapActivityItemActivity item=new MapActivityItemActivity(mContext);
    		// The total price is in hundredths, so 12345 becomes 123.45 after the division by 100
    		// passed to setData.
    		float price=Float.parseFloat(searchcourse.getData().get(i).getTotalPrice()+"");
    		long ds = Long.parseLong(""+searchcourse.getData().get(i).getCourseStartTime());
    		String starttime = TimeUtil.getDescriptionTimeFromTimestamp(ds);
    		ds = Long.parseLong(""+searchcourse.getData().get(i).getCourseEndTime());
    		String endtime = TimeUtil.getDescriptionTimeFromTimestamp(ds);
    		
    		// Coordinate X is used as the agency's latitude and Y as its longitude. lon and lat
    		// must be numeric strings, or Double.parseDouble throws and the constructor fails.
    		double elat=Double.parseDouble("" + searchcourse.getData().get(i).getAgencyCoordinateX());
    		double elon=Double.parseDouble("" + searchcourse.getData().get(i).getAgencyCoordinateY());
    		
    		double lon1=Double.parseDouble(lon);
    		double lat1=Double.parseDouble(lat);
    		double juli= Utils.getDistance(lon1, lat1, elon, elat);
    		item.setData(searchcourse.getData().get(i).getCourseName(),
    				(price/100)+"", 
    				starttime,
    				endtime,
    				searchcourse.getData().get(i).getLessonNum()+"",
    				searchcourse.getData().get(i).getLessonMinutes()+"", 
    				juli+"", 
    				searchcourse.getData().get(i).getAgencyAddress());
            mItems.add(item);
            // The course id is carried on the view's tag, so the click listener reads it from the
            // clicked view and does not capture the loop index.
            item.setTag(searchcourse.getData().get(i).getCourseId());
            item.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				Intent mIntent =new Intent(context,CourseDetailActivityV2.class);
    				mIntent.putExtra("courseId", v.getTag().toString());
    				context.startActivity(mIntent);
    			}
    		});
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object instantiateItem(ViewGroup convertView, int position) {
        convertView.addView(mItems.get(position));
        return mItems.get(position);
    }

    /**
     * Only detaches the view; it stays in mItems so instantiateItem can attach the same instance
     * again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mItems.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == object;
    }

}
