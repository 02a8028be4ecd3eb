/*
 * A LinearLayout built in code: a weekday header row and a fixed 6×7 grid of TextViews, with
 * dates[][] holding the day each cell shows. showCalendar fills dates starting from the Sunday on
 * or before the 1st. draw repaints every cell from dates plus the marks, bgs and maxDay state, so
 * every setter calls draw afterwards. marks and bgs are keyed by zero-padded yyyy-MM-dd text,
 * which normalize and key produce alike. Month moves call showCalendar and then notify the
 * date-changed listener.
 */
package com.bc.ggj.parent.widget;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 月历：六行七列（周日到周六），前后月份的日子显示为灰色。日子可以标上课时数、设置背景；
 * 点击一天回调 OnCalendarClickListener，翻月回调 OnCalendarDateChangedListener。
 * 最大日期之后的日子显示为灰色。
 */
public class CustomCalendar extends LinearLayout {

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);

		void onCalendarNorClick();
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * Static, so it is shared by all calendars; getWeekDay sets it.
	 */
	private static Date[] currentWeek;

	private int year;
	private int month; // 1-12
	private Date maxDay;
	/**
	 * Class counts per day, keyed yyyy-MM-dd; a count is shown only when above 0.
	 */
	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	/**
	 * Background drawable ids per day, with the same keys as marks.
	 */
	private final Map<String, Integer> bgs = new HashMap<String, Integer>();
	private final TextView[][] cells = new TextView[6][7];
	/**
	 * Parallel to cells: dates[r][c] is the day shown in cells[r][c].
	 */
	private final Date[][] dates = new Date[6][7];
	private OnCalendarClickListener clickListener;
	private OnCalendarDateChangedListener dateChangedListener;

	public CustomCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout header = new LinearLayout(context);
		for (String w : WEEK) {
			header.addView(cell(w), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(header);
		for (int r = 0; r < 6; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < 7; c++) {
				// Final copies of the loop counters for the click listener to capture.
				final int fr = r, fc = c;
				cells[r][c] = cell("");
				cells[r][c].setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						click(fr, fc);
					}
				});
				row.addView(cells[r][c], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(row);
		}
		Calendar now = Calendar.getInstance();
		showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
	}

	private TextView cell(String text) {
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 12, 0, 12);
		view.setText(text);
		return view;
	}

	public int getCalendarYear() {
		return year;
	}

	/** 从 1 开始 */
	public int getCalendarMonth() {
		return month;
	}

	/** month 从 0 开始 */
	public int getDateNum(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear drops the current time fields so that only the date is set; month 1 (February) of
		// a leap year gives 29.
		c.clear();
		c.set(year, month, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** month 从 1 开始 */
	public void showCalendar(int year, int month) {
		this.year = year;
		this.month = month;
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear keeps every generated Date at midnight.
		c.set(year, month - 1, 1);
		// DAY_OF_WEEK is 1 for Sunday: if the 1st is a Wednesday (4), the calendar steps back 3
		// days so row 0 starts on Sunday.
		c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - 1));
		for (int r = 0; r < 6; r++) {
			for (int col = 0; col < 7; col++) {
				dates[r][col] = c.getTime();
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		draw();
	}

	private void draw() {
		for (int r = 0; r < 6; r++) {
			for (int c = 0; c < 7; c++) {
				Date d = dates[r][c];
				String key = key(d);
				Integer num = marks.get(key);
				TextView cell = cells[r][c];
				// Cells without a count still get a newline, so every cell has two lines.
				cell.setText(field(d, Calendar.DAY_OF_MONTH) + (num != null && num > 0 ? "\n" + num + "节" : "\n"));
				boolean inMonth = field(d, Calendar.MONTH) + 1 == month;
				boolean afterMax = maxDay != null && d.after(maxDay);
				// Gray marks days from neighbouring months and days after maxDay.
				cell.setTextColor(inMonth && !afterMax ? Color.BLACK : Color.LTGRAY);
				Integer bg = bgs.get(key);
				if (bg != null) {
					cell.setBackgroundResource(bg);
				} else {
					// Reset explicitly because the same cells are reused when the month changes.
					cell.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		}
	}

	private void click(int row, int col) {
		if (clickListener == null) {
			return;
		}
		Date d = dates[row][col];
		// Month and day are not zero-padded here, unlike the keys: the 5th of March gives
		// year-3-5.
		clickListener.onCalendarClick(row, col, field(d, Calendar.YEAR) + "-" + (field(d, Calendar.MONTH) + 1) + "-"
				+ field(d, Calendar.DAY_OF_MONTH));
	}

	public void lastMonth() {
		moveMonth(-1);
	}

	public void nextMonth() {
		moveMonth(1);
	}

	public void toNow() {
		Calendar now = Calendar.getInstance();
		showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
		changed();
	}

	private void moveMonth(int delta) {
		// Months become one running count: December plus 1 becomes January of the next year, and
		// January minus 1 becomes December of the year before.
		int index = year * 12 + month - 1 + delta;
		showCalendar(index / 12, index % 12 + 1);
		changed();
	}

	private void changed() {
		if (dateChangedListener != null) {
			dateChangedListener.onCalendarDateChanged(year, month);
		}
	}

	/** date 为 yyyy-MM-dd 或 yyyy-M-d */
	public void setCalendarDayBgColor(String date, int drawableRes) {
		bgs.put(normalize(date), drawableRes);
		draw();
	}

	public void removeAllBgColor() {
		bgs.clear();
		draw();
	}

	public int getMarkedNum(String date) {
		Integer num = marks.get(normalize(date));
		return num == null ? 0 : num;
	}

	public void removeAllMarks() {
		marks.clear();
		draw();
	}

	public void addMarks(List<String> days, List<Integer> nums) {
		for (int i = 0; i < days.size(); i++) {
			// nums is read at the same index as days, so it must be at least as long; a repeated
			// day keeps the last count.
			marks.put(normalize(days.get(i)), nums.get(i));
		}
		draw();
	}

	public void setMaxDay(Date maxDay) {
		// null removes the limit.
		this.maxDay = maxDay;
		draw();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		clickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		dateChangedListener = listener;
	}

	/** 某天所在一周的七天，从周日开始；month 从 0 开始 */
	public static Date[] getWeekDay(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, day);
		// Steps back to the Sunday of that week, the same way showCalendar does.
		c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - 1));
		Date[] week = new Date[7];
		for (int i = 0; i < 7; i++) {
			week[i] = c.getTime();
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Remembered for the no-argument getWeekDay.
		currentWeek = week;
		return week;
	}

	/** 上次算出的一周；还没算过时为本周 */
	public static Date[] getWeekDay() {
		if (currentWeek == null) {
			Calendar now = Calendar.getInstance();
			return getWeekDay(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		}
		return currentWeek;
	}

	private static int field(Date date, int field) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(field);
	}

	private static String key(Date d) {
		return String.format("%d-%02d-%02d", field(d, Calendar.YEAR), field(d, Calendar.MONTH) + 1, field(d, Calendar.DAY_OF_MONTH));
	}

	private static String normalize(String date) {
		String[] parts = date.trim().split("-");
		// Accepts yyyy-M-d or yyyy-MM-dd and pads both to the key format, so month 3 and day 5
		// become 03 and 05; other shapes throw.
		return String.format("%d-%02d-%02d", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
	}

}
