/*
 * Binds Evaluation records to rows of the comments_list_info layout, showing the parent nickname,
 * course, comment text, formatted time, and a score shown both as text and as stars. setList only
 * swaps the list reference, so new data appears once the adapter is told its data changed. getView
 * builds each row and its Holder once, then reuses both when the list view recycles that row.
 */
package com.bc.ggj.parent.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.Evaluation;
import com.bc.ggj.parent.util.DateUtil;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private List<Evaluation> list;
	Resources res;
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	private Context mContext;

	public CommentAdapter(Context c) {
		mContext = c;
		res = c.getResources();
	}

	public List<Evaluation> getList() {
		return list;
	}

	public void setList(List<Evaluation> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list, as before the first setList call, counts as zero rows.
		return list != null ? list.size() : 0;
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
		// Only a fresh row is inflated and searched for its widgets; a recycled row already
		// carries the Holder stored as its tag below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comments_list_info, null);
			holder = new Holder();
			holder.parentName = (TextView) convertView
					.findViewById(R.id.comments_parent_name);
			holder.score = (TextView) convertView.findViewById(R.id.list_score);
			holder.lesson = (TextView) convertView.findViewById(R.id.comments_lesson);
			holder.comment = (TextView) convertView
					.findViewById(R.id.comments_info_tv);
			 holder.time = (TextView) convertView
			 .findViewById(R.id.comments_time);
			holder.rating = (RatingBar)convertView.findViewById(R.id.list_rating_bar);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Evaluation data = list.get(position);
		String parentName = data.getParentNickName();
		String lesson = data.getCourseName();
		String comment = data.getCommentContent();
		// Appending an empty string turns the created time into the string that
		// DateUtil.gettimeHHMM takes.
		String time = data.getCreatedTime()+"";
		float rating = data.getGradeScore() ;
		String commentTime = DateUtil.gettimeHHMM(time);
		holder.parentName.setText(parentName);
		// One float feeds both widgets, so a score of 4.5 reads "4.5" and is also set on the
		// rating bar.
		holder.score.setText(rating+"");
		holder.lesson.setText(lesson);
		holder.comment.setText(comment);
		holder.time.setText(commentTime+"");
		holder.rating.setRating(rating);

		return convertView;
	}

	public interface ClickListener {
		public void click(int position);
	}

	public interface SelectListener {
		public void count(int count);
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	static class Holder {
		TextView score;
		TextView time;
		TextView parentName;
		TextView comment;
		TextView lesson;
		RatingBar rating;
	}

}
