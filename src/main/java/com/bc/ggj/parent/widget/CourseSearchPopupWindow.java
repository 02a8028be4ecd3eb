/*
 * Shows a full-width filter panel for a course search and keeps the current choices (sex,
 * radiusKm, course times, course name and type id) in an Elements holder. Tapping a choice button
 * stores its value and recolors that group so only the selected button is highlighted; the time
 * and type rows start other activities for result through the hosting Activity, and updateTime or
 * updateType later feed new values in and restyle the whole panel with setsTyle. The confirm
 * button hands the stored values to the PopupWindowDissInterface and closes the window, while
 * tapping pop_view closes it without reporting.
 */
package com.bc.ggj.parent.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.ui.personal.CourseSearchActivity;
import com.bc.ggj.parent.ui.personal.CourseSearchPopSearchTypeActivity;
import com.bc.ggj.parent.ui.personal.CourseSearchPopTimeselectActivity;
import com.bc.ggj.parent.util.PopupWindowDissInterface;

import java.util.ArrayList;
import java.util.List;

public class CourseSearchPopupWindow extends PopupWindow implements
		OnClickListener {
	/**
	 * Points at the most recently constructed window; set in the constructor and never cleared
	 * here.
	 */
	public static CourseSearchPopupWindow instance=null;
	private Elements elements;
	private Activity context;
	private PopupWindowDissInterface dismissdo;
	private View pop_view;
	/**
	 * CHANGE is the request code used for the course type activity; the time activity is started
	 * with 0 instead.
	 */
	private static final int CHANGE=1,RETURN=2;
	/**
	 * tsex and ctime must be non-null, since setsTyle calls equals on the sex value and size on
	 * the time list; radiusKm may be null.
	 */
	public CourseSearchPopupWindow(Activity context,String tsex,String radiusKm,ArrayList<String> ctime,String cname,String ctypeid,PopupWindowDissInterface dismissdo) {
		super(context);
		instance=this;
		this.dismissdo=dismissdo;
		this.context = context;
		elements = new Elements();
		elements.tsex = tsex;
		elements.radiusKm = radiusKm;
		elements.cname = cname;
		elements.ctime = ctime;
		elements.ctypeid = ctypeid;
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		elements.screenwidth = wm.getDefaultDisplay().getWidth();
		elements.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		elements.view = (LinearLayout) elements.inflater.inflate(
				R.layout.course_search_pop, null);
		// Views must be looked up before setsTyle, which writes to them, and both run before the
		// view becomes the content.
		initmember(elements.view);
		setsTyle();
		setContentView(elements.view);
		setFocusable(true);
		setWidth(elements.screenwidth);
		setBackgroundDrawable(new BitmapDrawable());
		// Width is the screen width in pixels read once at construction; height fills the parent.
		setHeight(LayoutParams.FILL_PARENT);
		
	}

	private void initmember(View view) {
		elements.csp_ctype_layout = (RelativeLayout) view
				.findViewById(R.id.csp_ctype_layout);
		elements.csp_ctype_text = (TextView) view
				.findViewById(R.id.csp_ctype_text);
		elements.csp_sex_all = (Button) view.findViewById(R.id.csp_sex_all);
		elements.csp_sex_man = (Button) view.findViewById(R.id.csp_sex_man);
		elements.csp_sex_women = (Button) view.findViewById(R.id.csp_sex_women);
		elements.csp_sure = (Button) view.findViewById(R.id.csp_sure);
		elements.csp_time_layout = (RelativeLayout) view
				.findViewById(R.id.csp_time_layout);
		elements.csp_time_text = (TextView) view
				.findViewById(R.id.csp_time_text);
		elements.csp_type_other = (Button) view
				.findViewById(R.id.csp_type_other);
		elements.csp_type_student = (Button) view
				.findViewById(R.id.csp_type_student);
		elements.csp_type_teacher = (Button) view
				.findViewById(R.id.csp_type_teacher);
		elements.csp_type_all = (Button) view
				.findViewById(R.id.csp_type_all);
		// pop_view is the area whose tap dismisses the window in onClick.
		pop_view=view.findViewById(R.id.pop_view);
	
		pop_view.setOnClickListener(this);
		elements.csp_type_all.setOnClickListener(this);
		elements.csp_sure.setOnClickListener(this);
		elements.csp_sex_all.setOnClickListener(this);
		elements.csp_sex_man.setOnClickListener(this);
		elements.csp_sex_women.setOnClickListener(this);
		elements.csp_type_teacher.setOnClickListener(this);
		elements.csp_type_student.setOnClickListener(this);
		elements.csp_type_other.setOnClickListener(this);
		elements.csp_time_layout.setOnClickListener(this);
		elements.csp_ctype_layout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.pop_view:
			dismiss();
			break;
		case R.id.csp_ctype_layout:
			Intent mIntent2 = new Intent(context, CourseSearchPopSearchTypeActivity.class);
			mIntent2.putExtra("courseName", elements.cname);
			// Only the request is started here; results come back to the hosting Activity, not to
			// this window.
			context.startActivityForResult(mIntent2, CHANGE);
			break;
		case R.id.csp_sure:
			 // The static activity instance must already exist or this call throws. dismissdo
			 // receives 0 followed by the stored sex, radius, time list and type id, but not the
			 // course name.
			 CourseSearchActivity.instance.PopDismiss();
			dismissdo.domethord(0,elements.tsex,elements.radiusKm,elements.ctime,elements.ctypeid);
			this.dismiss();
			break;
		case R.id.csp_time_layout:
		Intent mIntent = new Intent(context,
		CourseSearchPopTimeselectActivity.class);
		mIntent.putStringArrayListExtra("DateList", elements.ctime);
		context.startActivityForResult(mIntent, 0);
			break;
		case R.id.csp_type_all:
			// Each button maps to a fixed radius string: all 0, teacher 2, student 5, other 10,
			// the same strings setRadiusKm compares to pick the highlight.
			setRadiusKm("0");
			break;
		case R.id.csp_type_teacher:
			setRadiusKm("2");
			break;
		case R.id.csp_type_student:
			setRadiusKm("5");
			break;
		case R.id.csp_type_other:
			setRadiusKm("10");
			break;
		case R.id.csp_sex_all:
			// Sex buttons map to 0, 1 and 2.
			setSex("0");
			break;
		case R.id.csp_sex_man:
			setSex("1");
			break;
		case R.id.csp_sex_women:
			setSex("2");
			break;
		}
	}

	/**
	 * Stores the value first, then highlights the matching button and grays the other two; a value
	 * other than 0, 1 or 2, such as the empty default, is stored but changes no colors.
	 */
	private void setSex(String sex) {
		this.elements.tsex = sex;
		if (sex.equals("0")) {
			elements.csp_sex_all.setTextColor(Color.rgb(255, 165, 103));
			elements.csp_sex_all.setBackgroundResource(R.drawable.xy_pop_c);
			elements.csp_sex_man.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_sex_man.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_sex_women.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_sex_women.setBackgroundResource(R.drawable.xy_pop_d);
		} else if (sex.equals("1")) {
			elements.csp_sex_man.setTextColor(Color.rgb(255, 165, 103));
			elements.csp_sex_man.setBackgroundResource(R.drawable.xy_pop_c);
			elements.csp_sex_all.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_sex_all.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_sex_women.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_sex_women.setBackgroundResource(R.drawable.xy_pop_d);
		} else if (sex.equals("2")) {
			elements.csp_sex_women.setTextColor(Color.rgb(255, 165, 103));
			elements.csp_sex_women.setBackgroundResource(R.drawable.xy_pop_c);
			elements.csp_sex_all.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_sex_all.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_sex_man.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_sex_man.setBackgroundResource(R.drawable.xy_pop_d);
		}
	}

	/**
	 * A null value is stored as given but styled as 0, so the all button lights up.
	 */
	private void setRadiusKm(String km) {
		this.elements.radiusKm = km;
		km=km==null?"0":km;
		if (km.equals("0")) {
			elements.csp_type_all.setTextColor(Color.rgb(255, 165, 103));
			elements.csp_type_all.setBackgroundResource(R.drawable.xy_pop_c);
			elements.csp_type_teacher.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_teacher.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_type_student.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_student.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_type_other.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_other.setBackgroundResource(R.drawable.xy_pop_d);
		}if (km.equals("2")) {
			elements.csp_type_all.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_all.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_type_teacher.setTextColor(Color.rgb(255, 165, 103));
			elements.csp_type_teacher.setBackgroundResource(R.drawable.xy_pop_c);
			elements.csp_type_student.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_student.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_type_other.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_other.setBackgroundResource(R.drawable.xy_pop_d);
		} else if (km.equals("5")) {
			elements.csp_type_all.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_all.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_type_student.setTextColor(Color.rgb(255, 165, 103));
			elements.csp_type_student.setBackgroundResource(R.drawable.xy_pop_c);
			elements.csp_type_teacher.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_teacher.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_type_other.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_other.setBackgroundResource(R.drawable.xy_pop_d);
		} else if (km.equals("10")) {
			elements.csp_type_all.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_all.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_type_other.setTextColor(Color.rgb(255, 165, 103));
			elements.csp_type_other.setBackgroundResource(R.drawable.xy_pop_c);
			elements.csp_type_student.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_student.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_type_teacher.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_teacher.setBackgroundResource(R.drawable.xy_pop_d);
		}
	}

	/**
	 * Joins the days as 周 plus each entry, comma-separated; for example [1, 3] gives 周1,周3, five
	 * characters.
	 */
	private void setCoursetime(List<String> course_date) {
		String s = "";
		for (int i = 0; i < course_date.size(); i++) {
			if (i == course_date.size() - 1) {
				s += "周" + course_date.get(i);
			} else {
				s += "周" + course_date.get(i) + ",";
			}
		}
		// An empty list, or any joined text exactly seven characters long, shows 全部.
		if (s.length() == 0 || s.length() == 7) {
			s = "全部";
		}
		// Checked last, so any text still containing 不限 shows just 不限; a seven-character text was
		// already replaced by 全部 and is not affected.
		if (s.contains("不限")) {
			s = "不限";
		}
		this.elements.csp_time_text.setText(s);
	}

	/**
	 * Replaces the list reference rather than copying it, then restyles every group, not only the
	 * time text.
	 */
	public void updateTime(ArrayList<String> times) {
		this.elements.ctime=times;
		setsTyle();
	}

	/**
	 * The type id rides on the text view as its tag.
	 */
	private void setCourseType(String ctype, String ctypeid) {
		this.elements.csp_ctype_text.setText(ctype);
		this.elements.csp_ctype_text.setTag(ctypeid);
	}
	
	
	/**
	 * Stores both values; the tag set here is written again by setCourseType inside setsTyle,
	 * which also shows ctype as the text.
	 */
	public void updateType(String ctype,String ctypeid){
		this.elements.csp_ctype_text.setTag(ctypeid);
		this.elements.cname=ctype;
		this.elements.ctypeid=ctypeid;
		setsTyle();
	}

	/**
	 * Re-applies every stored value to the views; the views must already be bound by initmember.
	 */
	private void setsTyle() {
		this.setRadiusKm(elements.radiusKm);
		this.setSex(elements.tsex);
		this.setCoursetime(elements.ctime);
		this.setCourseType(elements.cname, elements.ctypeid);
	}
	
	/**
	 * Public way for other classes to close the window.
	 */
	public void popDismiss(){
		this.dismiss();
	}
	/**
	 * Groups the bound views with the current selection; the string defaults are replaced by the
	 * constructor arguments before any styling runs.
	 */
	private class Elements {
		Button csp_type_all, csp_type_teacher, csp_type_student,
				csp_type_other;
		Button csp_sex_all, csp_sex_man, csp_sex_women;
		Button csp_sure;
		RelativeLayout csp_time_layout, csp_ctype_layout;
		TextView csp_ctype_text, csp_time_text;
		String tsex = "";
		String radiusKm = "";
		String cname = "";
		String ctypeid = "";
		ArrayList<String> ctime = new ArrayList<String>();
		LayoutInflater inflater;
		LinearLayout view;
		int screenwidth;
	}
}
