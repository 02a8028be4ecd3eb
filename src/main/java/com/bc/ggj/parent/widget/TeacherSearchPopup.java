/*
 * Shows a full-screen filter popup for a teacher search, with one button group for sex, one for a
 * second filter stored as radiusKm, and a course-type row. The constructor saves the initial
 * choices in Elements, binds the views and calls setsTyle, which marks the selected buttons. Each
 * button click updates the stored value and its styling. The course-type row opens
 * CourseSearchPopSearchTypeActivity for a result, and updateType stores the returned type.
 * Confirming passes the stored values to TeacherSearchActivity.instance.doSearch and closes the
 * popup; the static instance field points to the most recently built popup.
 */
package com.bc.ggj.parent.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.ui.personal.CourseSearchPopSearchTypeActivity;
import com.bc.ggj.parent.ui.personal.TeacherSearchActivity;

public class TeacherSearchPopup extends PopupWindow implements View.OnClickListener  {
	/**
	 * Set by every constructor call, so it refers to the last popup created, even after that popup
	 * is dismissed.
	 */
	public static TeacherSearchPopup instance = null;
	private static final int CHANGE = 1;
	private static final int RETURN = 2;
	private Elements elements; 
	private Activity context;

	private TextView tv_sure;
	private View pop_view;
	/**
	 * CHANGE gives the backdrop view a semi-transparent black colour and RETURN makes it fully
	 * transparent. Only RETURN is sent in this class, when the search is confirmed.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE:
				pop_view.setBackgroundColor(Color.parseColor("#50000000"));
				break;
			case RETURN:
				pop_view.setBackgroundColor(Color.parseColor("#00000000"));
				break;
			}
		};
	};

	public TeacherSearchPopup(Activity context, String tsex, String radiusKm,
			String cname, String courseCategoryId) {
		super(context);
		instance = this;
		this.context = context; 

		elements = new Elements();
		elements.tsex = tsex;
		elements.radiusKm = radiusKm;
		elements.cname = cname;
		elements.courseCategoryId = courseCategoryId;

		// The popup width is taken from the default display's width, and its height is set to fill
		// the parent below.
		WindowManager wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		elements.screenwidth = wManager.getDefaultDisplay().getWidth();

		elements.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		elements.view = (LinearLayout) elements.inflater.inflate(R.layout.teach_search_pop, null);
		// Must run before setsTyle, which styles the buttons that initmember looks up.
		initmember(elements.view);
		setsTyle();

		this.setContentView(elements.view);
		this.setFocusable(true);
		this.setWidth(elements.screenwidth);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setHeight(LayoutParams.FILL_PARENT);
	}

	/**
	 * Looks up each control in the inflated layout and registers this popup as the click listener
	 * for all of them, including the backdrop and the confirm text.
	 */
	private void initmember(View view) {

		elements.csp_ctype_layout = (RelativeLayout) view.findViewById(R.id.csp_ctype_layout);
		elements.csp_ctype_text = (TextView) view.findViewById(R.id.csp_ctype_text);

		elements.csp_sex_all = (Button) view.findViewById(R.id.csp_sex_all);
		elements.csp_sex_man = (Button) view.findViewById(R.id.csp_sex_man);
		elements.csp_sex_women = (Button) view.findViewById(R.id.csp_sex_women);

		elements.csp_type_other = (Button) view.findViewById(R.id.csp_type_other);
		elements.csp_type_student = (Button) view.findViewById(R.id.csp_type_student);
		elements.csp_type_teacher = (Button) view.findViewById(R.id.csp_type_teacher);
		elements.csp_type_all = (Button) view.findViewById(R.id.csp_type_all);

		tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		tv_sure.setOnClickListener(this);
		pop_view = view.findViewById(R.id.pop_view);
		pop_view.setOnClickListener(this);

		elements.csp_type_all.setOnClickListener(this);
		elements.csp_sex_all.setOnClickListener(this);
		elements.csp_sex_man.setOnClickListener(this);
		elements.csp_sex_women.setOnClickListener(this);
		elements.csp_type_teacher.setOnClickListener(this);
		elements.csp_type_student.setOnClickListener(this);
		elements.csp_type_other.setOnClickListener(this);
		elements.csp_ctype_layout.setOnClickListener(this);

	}

	public void onClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
		case R.id.csp_ctype_layout:

			// Request code 1 goes to the host activity's onActivityResult. The popup's text
			// changes only if something later calls updateType.
			mIntent = new Intent(context,
					CourseSearchPopSearchTypeActivity.class);
			mIntent.putExtra("courseName", elements.cname);
			context.startActivityForResult(mIntent, 1);

			break;
		case R.id.csp_type_all:

			// The type buttons write the codes "0"–"3" into radiusKm: all is 0, teacher 1, student
			// 2, other 3.
			setRadiusKm("0");

			break;
		case R.id.csp_type_teacher:

			setRadiusKm("1");

			break;
		case R.id.csp_type_student:

			setRadiusKm("2");

			break;
		case R.id.csp_type_other:

			setRadiusKm("3");

			break;
		case R.id.csp_sex_all:

			// Sex codes: all is 0, man 1, women 2.
			setSex("0");

			break;
		case R.id.csp_sex_man:

			setSex("1");

			break;
		case R.id.csp_sex_women:

			setSex("2");

			break;

		// 点击阴影区域，关闭Pop
		case R.id.pop_view:
			this.dismiss();
			break;

		// 点击确定，按所选条件搜索
		case R.id.tv_sure:

			mHandler.sendEmptyMessage(RETURN);
			// Uses the static TeacherSearchActivity.instance, so that activity must already exist.
			// The search starts at page 1 with 10 items.
			TeacherSearchActivity.instance.PopDismiss();
			TeacherSearchActivity.instance.doSearch(elements.courseCategoryId,
					elements.tsex, elements.radiusKm, 1, 10);
			this.dismiss();

			break;

		default:
			break;
		}

	}

	/**
	 * Stores the code first, then styles the selected button with orange text and the xy_pop_c
	 * background and the others with grey text and xy_pop_d. The argument must not be null because
	 * equals is called on it; a code outside 0–2 is stored but leaves the styling as it was.
	 */
	private void setSex(String sex) {
		elements.tsex = sex; 
		if(sex.equals("0")){
			elements.csp_sex_all.setTextColor(Color.rgb(255, 165, 103));
			elements.csp_sex_all.setBackgroundResource(R.drawable.xy_pop_c);
			elements.csp_sex_man.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_sex_man.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_sex_women.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_sex_women.setBackgroundResource(R.drawable.xy_pop_d);
		}else if(sex.equals("1")){
			elements.csp_sex_man.setTextColor(Color.rgb(255, 165, 103));
			elements.csp_sex_man.setBackgroundResource(R.drawable.xy_pop_c);
			elements.csp_sex_all.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_sex_all.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_sex_women.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_sex_women.setBackgroundResource(R.drawable.xy_pop_d);
		}else if(sex.equals("2")){
			elements.csp_sex_women.setTextColor(Color.rgb(255, 165, 103));
			elements.csp_sex_women.setBackgroundResource(R.drawable.xy_pop_c);
			elements.csp_sex_all.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_sex_all.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_sex_man.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_sex_man.setBackgroundResource(R.drawable.xy_pop_d);
		} 
	}

	/**
	 * Works like setSex for the four type buttons. A code outside 0–3 is stored but changes no
	 * styling.
	 */
	private void setRadiusKm(String radiusKm) {
		elements.radiusKm = radiusKm; 
		if(radiusKm.equals("0")){
			elements.csp_type_all.setTextColor(Color.rgb(255, 165, 103));
			elements.csp_type_all.setBackgroundResource(R.drawable.xy_pop_c);
			elements.csp_type_teacher.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_teacher.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_type_student.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_student.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_type_other.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_other.setBackgroundResource(R.drawable.xy_pop_d);
		}
		if (radiusKm.equals("1")) {
			elements.csp_type_all.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_all.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_type_teacher.setTextColor(Color.rgb(255, 165, 103));
			elements.csp_type_teacher.setBackgroundResource(R.drawable.xy_pop_c);
			elements.csp_type_student.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_student.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_type_other.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_other.setBackgroundResource(R.drawable.xy_pop_d);
		} else if (radiusKm.equals("2")) {
			elements.csp_type_all.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_all.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_type_student.setTextColor(Color.rgb(255, 165, 103));
			elements.csp_type_student.setBackgroundResource(R.drawable.xy_pop_c);
			elements.csp_type_teacher.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_teacher.setBackgroundResource(R.drawable.xy_pop_d);
			elements.csp_type_other.setTextColor(Color.rgb(153, 153, 153));
			elements.csp_type_other.setBackgroundResource(R.drawable.xy_pop_d);
		} else if (radiusKm.equals("3")) {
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
	 * Shows the course name and keeps its id as the text view's tag.
	 */
	private void setCourseType(String type, String id) {
		elements.csp_ctype_text.setText(type);
		elements.csp_ctype_text.setTag(id);
	}

	/**
	 * Receives a course type chosen elsewhere, saves it as the current selection for the next
	 * search and redraws every group through setsTyle.
	 */
	public void updateType(String type, String id) {
		setCourseType(type, id);
		elements.csp_ctype_text.setTag(id);
		elements.cname=type;
		elements.courseCategoryId=id;
		setsTyle();
	}

	/**
	 * Reapplies all three stored selections to the controls. It is used both for the initial state
	 * and after updateType.
	 */
	private void setsTyle() {
		setRadiusKm(elements.radiusKm);
		setSex(elements.tsex);
		setCourseType(elements.cname,elements.courseCategoryId );
	}

	public void popDismiss() {
		this.dismiss();
	}

	private class Elements{
		LinearLayout view;
		LayoutInflater inflater;
		Button csp_type_all;
		int screenwidth;
		Button csp_sex_all;
		Button csp_sex_man;
		Button csp_sex_women;
		Button csp_type_other;
		Button csp_type_student;
		Button csp_type_teacher;

		RelativeLayout csp_ctype_layout;
		TextView csp_ctype_text;

		/**
		 * The current filter values. They start as the constructor arguments and are what tv_sure
		 * passes to doSearch.
		 */
		String courseCategoryId;
		String tsex;
		String radiusKm;
		String cname;
	}
}
