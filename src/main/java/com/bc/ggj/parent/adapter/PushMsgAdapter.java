/*
 * Renders pushed messages with an icon, a heading, the content and a formatted time. The heading
 * and icon depend on the message title. Rows reuse a Holder stored in the convert view's tag.
 */
package com.bc.ggj.parent.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.Message;
import com.bc.ggj.parent.util.DateUtil;

import java.util.List;

public class PushMsgAdapter extends BaseAdapter {
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	private Context mContext;
	Resources res;
	private List<Message> list;

	/**
	 * The context is stored through setmContext. list stays null until setList is called, and
	 * getCount needs it.
	 */
	public PushMsgAdapter(Context context) {
		this.setmContext(context);
		res = context.getResources();
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public List<Message> getList() {
		return list;
	}

	public void setList(List<Message> list) {
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.push_msg_item, null);
			holder = new Holder();
			holder.msg_icon = (ImageView) convertView
					.findViewById(R.id.msg_icon);
			holder.msg_info = (TextView) convertView
					.findViewById(R.id.msg_tv_info);
			holder.msg_time = (TextView) convertView
					.findViewById(R.id.msg_tv_time);
			holder.msg_tongzhi = (TextView) convertView
					.findViewById(R.id.msg_tv_tongzhi);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Message msg = list.get(position);

		// A null title would throw in contains, so it is checked first and gets the generic icon
		// with the fixed 消息通知 heading. Titles containing 上课 get the push_lesson icon. All others
		// get the push_msg icon. Both of those show the title itself.
		if (msg.getMessageTitle() == null) {
			holder.msg_icon.setBackgroundResource(R.drawable.push_msg);
			holder.msg_tongzhi.setText("消息通知");
		} else if (msg.getMessageTitle().contains("上课")) {
			holder.msg_icon.setBackgroundResource(R.drawable.push_lesson);
			holder.msg_tongzhi.setText(msg.getMessageTitle());
		} else {
			holder.msg_icon.setBackgroundResource(R.drawable.push_msg);
			holder.msg_tongzhi.setText(msg.getMessageTitle());
		}
		holder.msg_info.setText(msg.getMessageContent());
		// The timestamp is converted with String.valueOf and handed to DateUtil.gettimeHHMM, whose
		// result is shown as is.
		holder.msg_time.setText(DateUtil.gettimeHHMM(String.valueOf(msg
				.getCreatedTimestamp())));

		return convertView;
	}

	static class Holder {
		ImageView msg_icon;
		TextView msg_info;
		TextView msg_time;
		TextView msg_tongzhi;
	}
}
