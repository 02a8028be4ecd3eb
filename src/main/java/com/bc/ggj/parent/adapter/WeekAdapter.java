package com.bc.ggj.parent.adapter;

import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.model.DayOfWeekData;

/**
 * 一周七天：星期、日期和当天的课时数；选中的一天高亮
 */
public class WeekAdapter extends BaseAdapter {

	private Context context;
	private List<DayOfWeekData> list;

	public WeekAdapter(Context context, List<DayOfWeekData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DayOfWeekData getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		DayOfWeekData day = getItem(position);
		cell.setGravity(Gravity.CENTER);
		// A day with no lessons still gets a trailing newline, so every cell has three lines; for
		// example, 2 lessons gives a third line of 2 followed by 节.
		cell.setText(day.getWeekDay() + "\n" + day.getDay() + (day.getCourseNum() > 0 ? "\n" + day.getCourseNum() + "节" : "\n"));
		// Until a day of the strip is tapped, the day tapped in the calendar is the selected one.
		boolean anySelected = false;
		for (DayOfWeekData d : list) {
			anySelected |= Boolean.TRUE.equals(d.getIsSelect());
		}
		// Boolean.TRUE.equals treats null flags as false. For example, when no day has isSelect
		// set, the day whose isCurrent is true is highlighted.
		boolean selected = Boolean.TRUE.equals(anySelected ? day.getIsSelect() : day.getIsCurrent());
		cell.setBackgroundColor(selected ? context.getResources().getColor(R.color.select) : Color.TRANSPARENT);
		// Selected text is white. Otherwise, days before today are grey and the others black.
		cell.setTextColor(selected ? Color.WHITE : Boolean.TRUE.equals(day.getIsBeforeToday()) ? Color.GRAY : Color.BLACK);
		return cell;
	}
}
