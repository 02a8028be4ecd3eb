/*
 * A LinearLayout that inflates map_activity_item into itself and fills one result card through
 * setData: name, address, price, time span, lesson count and distance. All three constructors call
 * initmember, so the child TextViews exist before setData can be called.
 */
package com.bc.ggj.parent.ui.personal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.ggj.parent.R;

public class MapActivityItemActivity extends LinearLayout{

	private class Elements {
		LayoutInflater inflater;
		LinearLayout view;
		TextView mai_name;// 机构名称
		TextView mai_totalprice;// 总价
		TextView mai_time;// 开始时间到结束时间
		TextView mai_jieshu;// 节数
		TextView mai_juli;// 距离
		TextView mai_addr;// 地址
	}

	private Elements mElements;
	/**
	 * Kept so initmember can look up the layout inflater service.
	 */
	private Context context;

	public MapActivityItemActivity(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initmember();
	}

	public MapActivityItemActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initmember();
	}

	public MapActivityItemActivity(Context context) {
		super(context);
		this.context = context;
		initmember();
	}

	private void initmember() {
		mElements=new Elements();
		mElements.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and then added with MATCH_PARENT in both directions, so these
		// params replace any set on the XML root.
		mElements.view = (LinearLayout) mElements.inflater.inflate(
				R.layout.map_activity_item, null);
		this.addView(mElements.view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mElements.mai_addr = (TextView) mElements.view.findViewById(R.id.mai_addr);
		mElements.mai_jieshu = (TextView) mElements.view.findViewById(R.id.mai_jieshu);
		mElements.mai_juli = (TextView) mElements.view.findViewById(R.id.mai_juli);
		mElements.mai_name = (TextView) mElements.view.findViewById(R.id.mai_name);
		mElements.mai_time = (TextView) mElements.view.findViewById(R.id.mai_time);
		mElements.mai_totalprice = (TextView) mElements.view.findViewById(R.id.mai_totalprice);

	}

	public void setData(String name, String totalprice, String starttime,
			String endtime, String totaljie, String time, String juli,
			String addr) {
		mElements.mai_name.setText(name);
		mElements.mai_addr.setText(addr);
		mElements.mai_totalprice.setText("¥" + totalprice);
		// Strips a trailing ".0", so "120.0" shows as "¥120". replace removes every ".0" in the
		// text, not only the last one.
		if (mElements.mai_totalprice.getText().toString().endsWith(".0")) {
			mElements.mai_totalprice.setText(mElements.mai_totalprice.getText().toString()
					.replace(".0", ""));
		}
		mElements.mai_juli.setText(juli);
		// The start and end times are joined with no separator, so any separator must already be
		// part of the arguments.
		mElements.mai_time.setText(starttime + endtime);
		// For example, totaljie "12" and time "45" show as "12节(45分钟/节)".
		mElements.mai_jieshu.setText(totaljie + "节(" + time + "分钟/节)");
	}
}
