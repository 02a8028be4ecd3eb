/*
 * Renders an order list: each row shows the schedule, per-lesson and total price, student and
 * course names, and a state badge chosen by the order's state code. Rows reuse a ViewHolder from
 * the convert view's tag. For state 3, the row's comment button opens OrderComment with the order,
 * parent, teacher and course ids as string extras.
 */
package com.bc.ggj.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.Order;
import com.bc.ggj.parent.ui.order.OrderComment;
import com.bc.ggj.parent.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	/**
	 * The inflater comes from BaseApplication rather than from the constructor's context.
	 */
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	private Context mContext;
	Resources res;
	private List<Order> list;

	public OrderAdapter(Context context) {
		this.mContext = context;
		res = context.getResources();
	}

	public List<Order> getList() {
		return list;
	}

	/**
	 * list has no default, so setList must run before the list calls getCount, which reads
	 * list.size().
	 */
	public void setList(List<Order> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * getItem and getItemId return null and 0 for every position, so callers reach orders through
	 * getList instead.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// These are final so the state 3 click listener can capture them. Only that branch assigns
		// them, and the listener is their only reader.
		final String orderId, creatorId, teacherId, courseId;
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_list_info, null);
			holder = new ViewHolder();
			holder.order_comment_btn = (TextView) convertView
					.findViewById(R.id.order_comment_btn);
			holder.order_iv_state = (ImageView) convertView
					.findViewById(R.id.order_iv_state);
			holder.order_lesson_name = (TextView) convertView
					.findViewById(R.id.order_lesson_name);
			holder.order_parent_name = (TextView) convertView
					.findViewById(R.id.order_parent_name);
			holder.order_price_hour = (TextView) convertView
					.findViewById(R.id.order_price_hour);
			holder.order_price_whole = (TextView) convertView
					.findViewById(R.id.order_price_whole);
			holder.order_lesson_time = (TextView) convertView
					.findViewById(R.id.order_lesson_time);
			holder.order_red_lessoning = (ImageView) convertView
					.findViewById(R.id.dot_red_lessoning);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Order data = list.get(position);
		
		holder.order_lesson_time.setText(data.getScheduleDescription());
		
		// The pattern always gives two decimals and at least one integer digit, so 50 cents shows
		// 0.50.
		DecimalFormat df = new DecimalFormat("#########0.00");

		// prices are stored in cents
		if(data.getLessonNum()!=null&&data.getLessonNum()>0)
			holder.order_price_hour.setText(" (￥"+df.format((data.getTotalPrice()*0.01)/data.getLessonNum())+"/节)");
		else
			holder.order_price_hour.setText("");

		// The total goes through df too, so 12000 shows "￥120.00".
		holder.order_price_whole.setText("￥"+df.format(data.getTotalPrice()*0.01));
		holder.order_parent_name.setText(data.getStudentName());
		// When StringUtil.isEmpty reports the course name empty, a placeholder string is shown
		// instead.
		holder.order_lesson_name.setText((StringUtil.isEmpty(data
				.getCourseName()) ? "暂无课程名称" : data.getCourseName()));

		// Only state 3 shows the comment button and binds its click handler. Every other state
		// hides it, and only state 2 shows the red dot.
		switch (data.getState()) {
		case 2:
			holder.order_iv_state.setBackgroundResource(R.drawable.order_lessoning);
			holder.order_red_lessoning.setVisibility(View.VISIBLE);
			holder.order_comment_btn.setVisibility(View.GONE);
			break;
		case 9:
			holder.order_iv_state.setBackgroundResource(R.drawable.order_cancel);
			holder.order_red_lessoning.setVisibility(View.GONE);
			holder.order_comment_btn.setVisibility(View.GONE);
			break;
		case 4:
			holder.order_iv_state.setBackgroundResource(R.drawable.order_finish);
			holder.order_red_lessoning.setVisibility(View.GONE);
			holder.order_comment_btn.setVisibility(View.GONE);
			break;
		case 3:
			orderId = String.valueOf(data.getOrderId());
			creatorId = String.valueOf(data.getParentId());
			teacherId = String.valueOf(data.getTeacherId());
			courseId = String.valueOf(data.getCourseId());

			holder.order_iv_state.setBackgroundResource(R.drawable.order_comment);
			holder.order_comment_btn.setVisibility(View.VISIBLE);
			holder.order_red_lessoning.setVisibility(View.GONE);
			// The listener is set again on every bind in this state. A recycled row therefore
			// opens the comment screen with the current order's ids, not those of the order it
			// last showed.
			holder.order_comment_btn
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent2 = new Intent(mContext,
									OrderComment.class);
							intent2.putExtra("orderId", orderId);
							intent2.putExtra("creatorId", creatorId);
							intent2.putExtra("teacherId", teacherId);
							intent2.putExtra("courseId", courseId);
							mContext.startActivity(intent2);
						}
					});
			break;
		default:
			// Resource 0 clears any badge left over from a recycled row's earlier state.
			holder.order_iv_state.setBackgroundResource(0);
			holder.order_red_lessoning.setVisibility(View.GONE);
			holder.order_comment_btn.setVisibility(View.GONE);
			break;
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView order_iv_state, order_red_lessoning;
		TextView order_lesson_name, order_parent_name, order_price_whole,
				order_price_hour, order_lesson_time;
		TextView order_comment_btn;
	}

}
