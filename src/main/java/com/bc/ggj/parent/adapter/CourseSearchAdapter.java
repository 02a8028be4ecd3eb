/*
 * Binds a list of Course records to list rows, one row per course, and reuses inflated rows
 * through a view holder kept in each row's tag. For each position, getView fills the portrait,
 * gender icon, course name, unit and total price, start time, lesson count, teacher name, address,
 * teaching years, distance and rating from that Course. displayPortrait loads the portrait
 * asynchronously with Universal Image Loader, or falls back to a default drawable when there is no
 * path. The list is held by reference, so changes to it appear on the next bind.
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
import com.bc.ggj.parent.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.List;

public class CourseSearchAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Comes from the application rather than from the context passed to the constructor, and every
     * row is inflated with it.
     */
    LayoutInflater inflater = BaseApplication.getLayoutInflater();
    Resources res;
    List<Course> list;

    /**
     * Keeps the given list itself, not a copy; a null list makes getCount fail.
     */
    public CourseSearchAdapter (Context context, List<Course> list) {
        setmContext(context);
        res = context.getResources();
        setList(list);
    }

    @Override
    public int getCount() {

        return getList().size();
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_course_list_v2, null);
            holder = new Holder();
            holder.tv_course_begin = (TextView) convertView.findViewById(R.id.tv_course_begin);
            holder.tv_course_name = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.tv_lessonnum = (TextView) convertView.findViewById(R.id.tv_lessonnum);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_place = (TextView) convertView.findViewById(R.id.tv_place);
            holder.tv_ratingtext = (TextView) convertView.findViewById(R.id.tv_ratingtext);
            holder.tv_teachyear = (TextView) convertView.findViewById(R.id.tv_teachyear);
            holder.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);
            holder.tv_unit_price = (TextView) convertView.findViewById(R.id.tv_unit_price);
            holder.iv_gender = (ImageView) convertView.findViewById(R.id.iv_gender);
            holder.iv_touxiang = (ImageView) convertView.findViewById(R.id.iv_touxiang);
            holder.rt_rating = (RatingBar) convertView.findViewById(R.id.rt_rating);
            // The holder is stored in the row's tag, so a recycled row skips all thirteen view
            // lookups.
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        Course data = list.get(poisition);
        displayPortrait(data.getPortrait(), holder.iv_touxiang);
        // Gender code 1 and any unknown value show xy_man; only code 2 shows xy_woman.
        switch (data.getGender()) {
            case 1: // 男
                holder.iv_gender.setImageResource(R.drawable.xy_man);
                break;
            case 2: // 女
                holder.iv_gender.setImageResource(R.drawable.xy_woman);
                break;
            default:
                holder.iv_gender.setImageResource(R.drawable.xy_man);
                break;
        }
        holder.tv_course_name.setText(data.getCourseName());
        
        // Always prints two decimals and at least one integer digit, so 12.5 becomes 12.50 and 0.5
        // becomes 0.50.
        DecimalFormat df =new DecimalFormat("##########0.00");    
        holder.tv_unit_price.setText("￥"+df.format(data.getLessonPriceDouble())+"/节");
        // The start time is converted to a string both for the check and for DateUtil.getTime, and
        // the formatted result is followed by a fixed suffix.
        if (!StringUtil.isEmpty(data.getCourseStartTime()+"")) {
            holder.tv_course_begin.setText(DateUtil.getTime(data.getCourseStartTime()+"")+"开课");
        }
        holder.tv_lessonnum.setText(data.getLessonNum()+"节");
        holder.tv_name.setText(data.getNickName());
        holder.tv_place.setText(data.getAgencyAddress());
        // Unlike the unit price, the total is not formatted, so a total of 120.0 shows as 120.0
        // after the currency sign.
        holder.tv_total_price.setText("￥"+data.getTotalPriceDouble());
        // A missing teaching-year value is shown as zero years.
        if (data.getTeachYear() == null) {
            holder.tv_teachyear.setText("0年教龄");
        } else {
            holder.tv_teachyear.setText(data.getTeachYear()+"年教龄");
        }
        // Distance is filled only when both agency coordinates are non-empty after string
        // conversion, and the text comes straight from LatXYUtil.DistanceOfTwoPoints.
        if (!StringUtil.isEmpty(data.getAgencyCoordinateX() + "") && !StringUtil.isEmpty(data.getAgencyCoordinateY() + "")) {
            holder.tv_distance.setText(LatXYUtil.DistanceOfTwoPoints(data.getAgencyCoordinateX(), data.getAgencyCoordinateY()));
        }
        
        // Both values must be present. With no grades recorded, the total score is shown as it is,
        // which avoids dividing by zero. Otherwise the average is shown: a total of 9 over 3
        // grades shows 3.0.
        if (data.getTotalScore() != null && data.getGradeTimes() != null) {
            holder.tv_ratingtext.setText(data.getGradeTimes() == 0 ? (data.getTotalScore() + "") : ((float) data.getTotalScore() / data.getGradeTimes()) + "");
            // The rating bar gets the same value as the text beside it.
            holder.rt_rating.setRating(data.getGradeTimes() == 0 ? data.getTotalScore() : ((float) data.getTotalScore() / data.getGradeTimes()));
        }
        
        return convertView;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**加载头像*/
    @SuppressWarnings("deprecation")
    private void displayPortrait(String data, ImageView imageView) {
        // Options are rebuilt on every call: disk caching, EXIF-aware orientation, corners rounded
        // to this radius, and the default face drawable when the URI is empty.
        int bigRoundpx = mContext.getResources().getDimensionPixelSize(R.dimen.image_round);
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.porfile_face_default)
                .considerExifParams(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(bigRoundpx)).build();
        // A relative path is joined onto the picture base URL. With no path, any pending load for
        // this view is cancelled first, so a recycled row cannot receive an earlier row's
        // portrait; then the default face is set as the background.
        if (data != null) {
            String url = URLConfig.baseUrl_pic_oss+data;
            ImageLoader.getInstance().displayImage(url, new ImageViewAwareR(imageView), displayImageOptions);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setBackgroundResource(R.drawable.porfile_face_default);
        }
    }

    /**
     * One holder exists per inflated row; its fields are looked up once at inflation and reused on
     * every later bind.
     */
    static class Holder {
        TextView tv_course_name;
        TextView tv_unit_price;
        TextView tv_course_begin;
        TextView tv_lessonnum;
        TextView tv_name;
        TextView tv_place;
        TextView tv_total_price;
        TextView tv_teachyear;
        TextView tv_distance;
        ImageView iv_gender;
        ImageView iv_touxiang;
        TextView tv_ratingtext;
        RatingBar rt_rating;
    }

    public List<Course> getList() {
        return list;
    }

    /**
     * Replaces the backing list by reference; the list view picks it up after the adapter's
     * data-change notification.
     */
    public void setList(List<Course> list) {
        this.list = list;
    }
}
