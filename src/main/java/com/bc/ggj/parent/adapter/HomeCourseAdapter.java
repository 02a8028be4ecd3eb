/*
 * Fills a home-screen list with at most three course rows, taken from a list supplied through
 * setList. getView inflates a row or reuses one, keeps the row's child views in a Holder tag, and
 * then copies one Course into it. displayPortrait loads the teacher portrait with rounded corners
 * through the shared ImageLoader. setList must be called before the adapter is attached, because
 * getCount reads the list directly.
 */
package com.bc.ggj.parent.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.Course;
import com.bc.ggj.parent.ui.personal.ImageViewAwareR;
import com.bc.ggj.parent.util.DateUtil;
import com.bc.ggj.parent.util.LatXYUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class HomeCourseAdapter extends BaseAdapter {
	private Context mContext;
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	Resources res;
	private List<Course> list;

	public HomeCourseAdapter(Context c) {
		this.setmContext(c);
		res = c.getResources();

	}

	@Override
	public int getCount() {
		// Caps the row count at three, so a list of 5 courses shows 3 rows and a list of 2 shows
		// 2.
		return (list.size() < 3) ? list.size() : 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int poisition, View convertView, ViewGroup parent) {
		Holder holder;

		// A null convertView means there is no recycled row, so one is inflated and its looked-up
		// views are stored as a Holder tag; reused rows then skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.home_course_list_v2, null);
			holder = new Holder();
			holder.tv_course_begin = (TextView) convertView
					.findViewById(R.id.tv_course_begin);
			holder.tv_course_name = (TextView) convertView
					.findViewById(R.id.tv_course_name);
			holder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.tv_lessonnum = (TextView) convertView
					.findViewById(R.id.tv_lessonnum);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_place = (TextView) convertView
					.findViewById(R.id.tv_place);
			holder.tv_ratingtext = (TextView) convertView
					.findViewById(R.id.tv_ratingtext);
			holder.tv_teachyear = (TextView) convertView
					.findViewById(R.id.tv_teachyear);
			holder.tv_total_price = (TextView) convertView
					.findViewById(R.id.tv_total_price);
			holder.tv_unit_price = (TextView) convertView
					.findViewById(R.id.tv_unit_price);
			holder.iv_gender = (ImageView) convertView
					.findViewById(R.id.iv_gender);
			holder.iv_touxiang = (ImageView) convertView
					.findViewById(R.id.iv_touxiang);
			holder.rt_rating = (RatingBar)convertView
						.findViewById(R.id.rt_rating);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Each text, icon and rating below is set on every call, so a reused row carries over no
		// values from the course it showed before.
		Course data = list.get(poisition);
		displayPortrait(data.getPortrait(),holder.iv_touxiang);

		// Gender 1 picks the male icon and 2 the female icon, and any other value also falls back
		// to the male icon.
		switch (data.getGender()) {
			case 1:
				holder.iv_gender.setImageResource(R.drawable.xy_man);
				break;
			case 2:
				holder.iv_gender.setImageResource(R.drawable.xy_woman);
				break;
			default:
				holder.iv_gender.setImageResource(R.drawable.xy_man);
				break;
		}
		holder.tv_course_name.setText(data.getCourseName());
		// Prices are stored in hundredths and divided by 100 as a double, so 12345 is shown as
		// "￥123.45/节".
		holder.tv_unit_price.setText("￥"+data.getLessonPrice()/100.0+"/节");
		holder.tv_course_begin.setText(DateUtil.getTime(""+data.getCourseStartTime())+"开课");
		holder.tv_lessonnum.setText(data.getLessonNum()+"节");
		holder.tv_name.setText(data.getNickName());
		holder.tv_place.setText(data.getAgencyAddress());
		// The total price uses the same hundredths rule as the unit price, so 480000 shows as
		// ￥4800.0.
		holder.tv_total_price.setText("￥"+data.getTotalPrice()/100.0);
		if(data.getTeachYear()==null) {
			holder.tv_teachyear.setText("0年教龄");
		}
		else {
			holder.tv_teachyear.setText(data.getTeachYear()+"年教龄");
		}
		// Both agency coordinates must be non-null, because doubleValue is called on them before
		// the distance text is built.
		holder.tv_distance.setText(LatXYUtil.DistanceOfTwoPoints(data.getAgencyCoordinateX().doubleValue(),data.getAgencyCoordinateY().doubleValue()));
		// A course with no ratings yet shows a full 5 in both the text and the star bar, which
		// also avoids a division by zero.
		if(data.getGradeTimes()==0){
			holder.tv_ratingtext.setText("5");
			holder.rt_rating.setRating(5);
		}else{
			// The average score is the total score divided by the number of ratings. For example,
			// 18 over 4 ratings shows as 4.5.
			holder.tv_ratingtext.setText((float) data.getTotalScore()/data.getGradeTimes()+"");
			holder.rt_rating.setRating((float) data.getTotalScore()/data.getGradeTimes());
		}
		return convertView;
	}

	static class Holder {
		ImageView iv_gender;
		TextView tv_course_begin;
		TextView tv_course_name;
		TextView tv_lessonnum;
		TextView tv_name;
		TextView tv_place;
		TextView tv_total_price;
		TextView tv_unit_price;
		TextView tv_teachyear;//教龄
		TextView tv_distance;
		TextView tv_ratingtext;
		RatingBar rt_rating;
		ImageView iv_touxiang;
	}

	public List<Course> getList() {
		return list;
	}

	public void setList(List<Course> list) {
		this.list = list;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}



	/**
	 * The options are built again on each call: corner radius from the image_round dimension, disk
	 * caching, EXIF orientation and a default face for an empty URI. A non-null path is appended
	 * to the picture base URL and loaded through the ImageViewAwareR wrapper. For a null path, any
	 * pending load on this possibly recycled view is cancelled so an earlier row's portrait does
	 * not land in it.
	 */
	private void displayPortrait(String data, ImageView mImageViews2) {
		int bigRoundpx = mContext.getResources().getDimensionPixelSize(R.dimen.image_round);
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.porfile_face_default)
				.considerExifParams(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(bigRoundpx))
				.build();
		if(data!=null) {
			String url = URLConfig.baseUrl_pic_oss+data;
			ImageLoader.getInstance().displayImage(url, new ImageViewAwareR(mImageViews2), displayImageOptions);
		}
		else{
			ImageLoader.getInstance().cancelDisplayTask(mImageViews2);
			mImageViews2.setBackgroundResource(R.drawable.porfile_face_default);
		}
	}
}
