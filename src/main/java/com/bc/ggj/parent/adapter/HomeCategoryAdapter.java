/*
 * Shows home-screen course categories as grid cells with a picture and a name, and starts the
 * screen each category points to when its cell is tapped. A category whose id is -1 is drawn as a
 * special cell with the main_more drawable and a fixed label. getView captures the category's link
 * type, id and name in a click listener, so a tap uses the values of the row last bound to that
 * cell. Pictures go through displayPortrait, which loads them with Universal Image Loader.
 */
package com.bc.ggj.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.HomeCourseCategory;
import com.bc.ggj.parent.ui.personal.CategoryCourseTeacherActivity;
import com.bc.ggj.parent.ui.personal.ImageViewAwareR;
import com.bc.ggj.parent.ui.personal.MoreMainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class HomeCategoryAdapter extends BaseAdapter {

    private List<HomeCourseCategory> data;
    private Context context;
    LayoutInflater inflater = BaseApplication.getLayoutInflater();
    private Resources res;

    /**
     * setData must be called before the grid asks for the count, because data starts out null.
     */
    public HomeCategoryAdapter(Context context) {
        this.context = context;
        this.res = context.getResources();
    }

    @Override
    public int getCount() {
        return data.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_course_gv_item, null);
            holder = new Holder();
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.iv_image = (ImageView) convertView
                    .findViewById(R.id.iv_image);
            holder.ll_course = (LinearLayout) convertView
                    .findViewById(R.id.ll_course);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        HomeCourseCategory data = new HomeCourseCategory();
        data = this.data.get(position);
        // Id -1 marks the special cell. Its pending image load is cancelled, so a picture
        // requested earlier for a recycled cell does not land over the placeholder.
        if (data.getHomeCourseCategoryId() == -1) {
            ImageLoader.getInstance().cancelDisplayTask(holder.iv_image);
            holder.iv_image.setBackgroundResource(R.drawable.main_more);
            holder.tv_name.setText("更多");
        } else {
            String url = data.getCategoryPic();
            displayPortrait(url, holder.iv_image);
            holder.tv_name.setText(data.getCategoryName());
        }
        // These values are copied into finals, so the listener below keeps this row's values even
        // after the holder is rebound to another row.
        final int type = data.getHrefPosition();
        final int id = data.getCourseCategoryId();
        final String name = data.getCategoryName();
        // Each bind replaces the previous listener, so a recycled cell never opens the category it
        // showed before.
        holder.ll_course.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (type) {
                // Link type 1 opens MoreMainActivity with no extras.
                case 1:
                    Intent intent = new Intent(context,
                            MoreMainActivity.class);
                    context.startActivity(intent);
                    break;
                // Link type 2 opens CategoryCourseTeacherActivity. The id is sent twice: as a
                // string inside the data bundle next to the name, and as the top-level
                // courseCategoryId extra. For example, id 15 puts "15" in both places.
                case 2:
                    Intent mIntent = new Intent(context,
                            CategoryCourseTeacherActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("id", String.valueOf(id));
                    mBundle.putString("name", name);
                    mIntent.putExtra("data", mBundle);
                    mIntent.putExtra("courseCategoryId", String.valueOf(id));
                    context.startActivity(mIntent);
                    break;
                // Any other link type makes the tap do nothing.
                default:
                    break;
                }
            }
        });
        return convertView;
    }

    /** 加载分类图片 */
    @SuppressWarnings("deprecation")
    private void displayPortrait(String data, ImageView imageView) {
        // The radius is read through the resources cached in the constructor.
        int bigRoundpx = res.getDimensionPixelSize(R.dimen.image_round);
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.main_more)
                .considerExifParams(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(bigRoundpx)).build();
        // On null the url stays null and is still passed to the loader, which then shows the
        // empty-URI drawable, main_more, as configured above; the background is set to the same
        // drawable.
        String url = null;
        if (data != null) {
            url = URLConfig.baseUrl_pic_oss + data;
            Log.e("url", url);
        } else {
            imageView.setBackgroundResource(R.drawable.main_more);
        }
        ImageLoader.getInstance().displayImage(url,
                new ImageViewAwareR(imageView), displayImageOptions);
    }

    public List<HomeCourseCategory> getData() {
        return data;
    }

    /**
     * Replaces the category list by reference.
     */
    public void setData(List<HomeCourseCategory> data) {
        this.data = data;
    }

    static class Holder {
        TextView tv_name;
        ImageView iv_image;
        LinearLayout ll_course;
    }
}
