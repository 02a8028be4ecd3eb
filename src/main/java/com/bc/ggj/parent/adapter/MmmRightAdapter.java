/*
 * Shows child categories as rows with a name and a picture, and opens
 * CategoryCourseTeacherActivity for the tapped category. The picture URL is stored as the image
 * view's tag before an asynchronous load starts. The load callback compares against that tag, so a
 * recycled row keeps only its latest picture. Clicks read the row's position from the layout's tag
 * at click time.
 */
package com.bc.ggj.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.ListCategoriesChildren;
import com.bc.ggj.parent.ui.personal.CategoryCourseTeacherActivity;
import com.bc.ggj.parent.util.Imagedownload;

import java.util.List;

public class MmmRightAdapter extends BaseAdapter {
	private Context context;
	private List<ListCategoriesChildren> data;
	private Imagedownload mImagedownload;

	public MmmRightAdapter(Context context, List<ListCategoriesChildren> data) {

		this.context = context;
		this.data = data;
		mImagedownload = new Imagedownload();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.mmm_right_item, null);
			viewholder = new Viewholder();
			viewholder.mri_layouta = (LinearLayout) convertView
					.findViewById(R.id.mri_layouta);
			viewholder.mri_imagea = (ImageView) convertView
					.findViewById(R.id.mri_imagea);
			viewholder.mri_texta = (TextView) convertView
					.findViewById(R.id.mri_texta);
			
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}

		// The URL is the OSS base plus categoryPic, and it doubles as the image view's tag that
		// the callback checks.
		String urla = URLConfig.baseUrl_pic_oss
				+ data.get(position).categoryPic;
		viewholder.mri_texta.setText(data.get(position).categoryName);
		viewholder.mri_imagea.setTag(urla);

		// A final copy is needed because the anonymous callback can only capture final locals. It
		// refers to the holder, not the position, so a reused row is checked against its current
		// tag.
		final Viewholder viewholder1=viewholder;
		mImagedownload.loadDrawable(context, urla, new Imagedownload.ImageCallback() {
			
			@Override
			public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
				// only apply the bitmap if the view has not been recycled for another url
				if (viewholder1.mri_imagea.getTag().toString().equals(imageUrl)) {
					viewholder1.mri_imagea.setBackgroundDrawable(new BitmapDrawable(imageDrawable));
				}
			}
		});
		// The tag is rewritten on every bind, and the listener is replaced each time, so a click
		// resolves the position the row shows now. For example, a row rebound from position 7 to
		// position 2 opens position 2's category.
		viewholder.mri_layouta.setTag(position);
		viewholder.mri_layouta.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int positi=Integer.parseInt(v.getTag().toString());
				Intent mIntent=new Intent(context,CategoryCourseTeacherActivity.class);
				// The id is sent twice: as a plain "courseCategoryId" extra and inside the "data"
				// Bundle together with the name.
				String courseCategoryId=data.get(positi).courseCategoryId;
				mIntent.putExtra("courseCategoryId", courseCategoryId);
				Bundle mBundle=new Bundle();
				mBundle.putString("id", data.get(positi).courseCategoryId);
				mBundle.putString("name", data.get(positi).categoryName);
				mIntent.putExtra("data", mBundle);
				context.startActivity(mIntent);
			}
		});
		
		return convertView;
	}

	private class Viewholder {
		LinearLayout mri_layouta;
		ImageView mri_imagea;
		TextView mri_texta;
	}



}
