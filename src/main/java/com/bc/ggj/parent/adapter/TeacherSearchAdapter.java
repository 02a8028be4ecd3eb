/*
 * Binds each teacher in the list to a teach_search_item row. getView inflates a row once, caches
 * its child views in a Holder kept as the view tag, and fills every field again on each bind.
 * Distance is computed from the adapter's Lat and Long fields, and the portrait is handed to
 * displayPortrait and Universal Image Loader. The list is read in place, so the list only shows a
 * replacement or change after notifyDataSetChanged is called.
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
import com.bc.ggj.parent.model.Teacher;
import com.bc.ggj.parent.ui.personal.ImageViewAwareR;
import com.bc.ggj.parent.util.LatXYUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * Adapter for teacher search results: shows the profile, distance, rating and a rounded portrait
 * for each teacher.
 */
public class TeacherSearchAdapter extends BaseAdapter {

	/**
	 * Comes from BaseApplication, not from the context passed to the constructor.
	 */
	private LayoutInflater inflater;

	private Resources res;

	private List<Teacher> list;// 老师列表
	/**
	 * These fields outlive a single row. A teacher without both coordinates reuses the values from
	 * the last row that had them, or these initial values.
	 */
	private double Lat = 34.547588;
	private double Long = 120.280787;
	/**
	 * Used by displayPortrait to read the corner radius dimension.
	 */
	private Context context;

	public TeacherSearchAdapter(Context context, List<Teacher> list) {

		this.res = context.getResources();
		this.context = context;
		this.list = list;
		inflater = BaseApplication.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View conventView, ViewGroup parent) {
		Holder holder;
		// A null view means there is no row to recycle, so the layout is inflated and each child
		// is looked up once. Later binds read the Holder from the tag.
		if (conventView == null) {
			holder = new Holder();
			conventView = inflater.inflate(R.layout.teach_search_item, null);
			holder.tv_ageteach = (TextView) conventView
					.findViewById(R.id.tv_ageteach);
			holder.tv_category = (TextView) conventView
					.findViewById(R.id.tv_category);
			holder.tv_distance = (TextView) conventView
					.findViewById(R.id.tv_distance);
			holder.tv_exp = (TextView) conventView.findViewById(R.id.tv_exp);
			holder.tv_price = (TextView) conventView
					.findViewById(R.id.tv_price);
			holder.tv_ratingNum = (TextView) conventView
					.findViewById(R.id.tv_ratingNum);
			holder.tv_studentNumber = (TextView) conventView
					.findViewById(R.id.tv_studentNumber);
			holder.tv_teachname = (TextView) conventView
					.findViewById(R.id.tv_teachname);
			holder.csi_rating = (RatingBar) conventView
					.findViewById(R.id.csi_rating);
			holder.iv_touxiang = (ImageView) conventView
					.findViewById(R.id.iv_touxiang);
			// The tag is the only link from a recycled row to its Holder, and the else branch
			// depends on it.
			conventView.setTag(holder);
		} else {
			holder = (Holder) conventView.getTag();
		}

		Teacher teacher = list.get(position);

		// A missing teaching year is shown as zero years; otherwise the Integer is concatenated as
		// it is.
		if (teacher.getTeachYear() == null) {
			holder.tv_ageteach.setText("0" + "年教龄");
		} else {
			holder.tv_ageteach.setText("" + teacher.getTeachYear() + "年教龄");
		}

		if (teacher.getCategoryNames() != null
				&& teacher.getCategoryNames().length() > 0) {
			// Commas become bars, so "a,b" shows "a|b". When there are no names, the text is not
			// set.
			holder.tv_category
					.setText(""
							+ teacher.getCategoryNames().replace(",", "|"));
		}

		// Both coordinates must be present. If only one is present, it is ignored and the previous
		// pair is kept.
		if ((teacher.getAddressLatitude() != null)
				&& (teacher.getAddressLongitude() != null)) {
			Lat = (double) teacher.getAddressLatitude();
			Long = (double) teacher.getAddressLongitude();
		}

		// The text is exactly what DistanceOfTwoPoints returns for the pair currently held in Lat
		// and Long.
		holder.tv_distance.setText(LatXYUtil.DistanceOfTwoPoints(Lat,
				Long));

		// The literal string "null" is treated like a missing intro.
		if (teacher.getSelfIntro() == null
				|| teacher.getSelfIntro().length() == 0
				|| teacher.getSelfIntro().equals("null")) {
			holder.tv_exp.setText("");
		} else {
			holder.tv_exp.setText("" + teacher.getSelfIntro());
		}
		// The double is concatenated directly, so a price of 80 shows as 80.0.
		holder.tv_price.setText("" + teacher.getDoublePrice());
		// With no grades the raw total is shown, which avoids dividing by zero.
		if (teacher.getGradeTimes()==0) {
			holder.tv_ratingNum.setText(""
					+ teacher.getTotalScore());
			holder.csi_rating.setRating(teacher.getTotalScore());
		} else {
			// The average keeps float formatting; for example, 14 over 3 shows 4.6666665.
			holder.tv_ratingNum.setText(""
					+ ((float) teacher.getTotalScore()/teacher.getGradeTimes()));
			// The cast comes before the division, so the rating bar gets a fraction, e.g. 9 over 2
			// gives 4.5.
			holder.csi_rating.setRating((float) teacher.getTotalScore()/teacher.getGradeTimes());
		}

		holder.tv_studentNumber
				.setText("" + teacher.getTotalStudentNum());
		// Because of the concatenation, a null nickname shows as the text null.
		holder.tv_teachname.setText("" + teacher.getNickName());
		// Loading is handed off to the image loader, and the row is returned before the portrait
		// arrives.
		displayPortrait(teacher.getPortrait(), holder.iv_touxiang);
		return conventView;
	}

	/**
	 * Per-row cache of child views. It is created when a row is inflated and reused every time
	 * that row is recycled.
	 */
	private static class Holder {
		ImageView iv_touxiang;
		TextView tv_teachname;
		TextView tv_ratingNum;
		TextView tv_ageteach;
		TextView tv_studentNumber;
		TextView tv_distance;
		TextView tv_category;
		TextView tv_exp;
		TextView tv_price;
		RatingBar csi_rating;
	}

	public List<Teacher> getList() {
		return list;
	}

	/**
	 * Replaces the backing list; the adapter does not call notifyDataSetChanged itself.
	 */
	public void setList(List<Teacher> list) {
		this.list = list;
	}

	/**
	 * The portrait is loaded through Universal Image Loader with rounded corners whose radius
	 * comes from R.dimen.image_round, and it is cached on disk.
	 */
	private void displayPortrait(String data, ImageView iv) {
		int bigRoundpx = context.getResources().getDimensionPixelSize(
				R.dimen.image_round);

		// considerExifParams makes the loader follow the image's EXIF orientation.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.porfile_face_default)
				.considerExifParams(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(bigRoundpx)).build();

		String url = null;
		// A null portrait leaves the URL null, so the loader falls back to showImageForEmptyUri;
		// the default background is also set directly.
		if (data != null) {
			// The portrait value is appended to URLConfig.baseUrl_pic_oss with no separator added
			// between them.
			url = URLConfig.baseUrl_pic_oss + data;
		} else {
			iv.setBackgroundResource(R.drawable.porfile_face_default);
		}

		ImageLoader.getInstance().displayImage(url, new ImageViewAwareR(iv),
				displayImageOptions);
	}
}
