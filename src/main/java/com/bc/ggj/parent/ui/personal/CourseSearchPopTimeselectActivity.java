/*
 * Shows a weekday picker with eight toggle rows, seven days plus an unlimited option, and returns
 * the chosen labels to the caller. onCreate binds the views, then replays the caller's earlier
 * choices from the "DateList" extra through the same toggle routine a tap uses, so the screen and
 * the list start in step. Every toggle goes through setselect, which keeps each flag's tag, its
 * background and the shared times list consistent. Picking a day drops the unlimited option, and
 * picking unlimited clears the days. Confirming hands times back with result code 100.
 */
package com.bc.ggj.parent.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bc.ggj.parent.R;

import java.util.ArrayList;

/** 
 * 搜索课程选择时间段的popwindow
 */
public class CourseSearchPopTimeselectActivity extends Activity implements View.OnClickListener{
	/**
	 * Holds the bound views and the times list that is returned on confirm; it is created in
	 * onCreate before any view lookup.
	 */
	private Elements mElements; 
	/**
	 * Null when the caller sends no "DateList" extra, in which case nothing is preselected.
	 */
	private ArrayList<String> DateList;//存放上一个页面选中的时间
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		mElements=new Elements();
		// times must exist before initData runs, because replaying the earlier choices adds to it.
		mElements.times=new ArrayList<String>();
		setContentView(R.layout.course_search_pop_timeselect);
		initmember();
		// Read after initmember so that the flags replayed in initData are already bound.
		DateList=getIntent().getStringArrayListExtra("DateList");
			
		initData();
	}
	private void initData(){
		if(DateList!=null){
		int length=DateList.size();
		for(int i=0;i<length;i++){
			// Each entry is matched by substring, so an entry such as "周一" selects row 1, and an
			// entry holding several day characters selects each of them. Because setselect
			// toggles, a day matched by two entries ends up unselected again.
			if(DateList.get(i).contains("一"))
				setselect(1);
			if(DateList.get(i).contains("二"))
				setselect(2);
			if(DateList.get(i).contains("三"))
				setselect(3);
			if(DateList.get(i).contains("四"))
				setselect(4);
			if(DateList.get(i).contains("五"))
				setselect(5);
			if(DateList.get(i).contains("六"))
				setselect(6);
			if(DateList.get(i).contains("日"))
				setselect(7);
			// Checked last within an entry; selecting unlimited here does not clear days already
			// chosen, unlike a tap on row 8.
			if(DateList.get(i).contains("不限"))
				setselect(8);
		}
	
	}
}
	private void initmember(){
		// The confirm view, the back view and every row layout share this activity as click
		// listener, so onClick dispatches on the view id.
		mElements.csp_sure=(TextView) findViewById(R.id.csp_sure);
	mElements.csp_back=(ImageView) findViewById(R.id.csp_back);
	mElements.csp_1_flag=(ImageView) findViewById(R.id.csp_1_flag);
	mElements.csp_2_flag=(ImageView) findViewById(R.id.csp_2_flag);
	mElements.csp_3_flag=(ImageView) findViewById(R.id.csp_3_flag);
	mElements.csp_4_flag=(ImageView) findViewById(R.id.csp_4_flag);
	mElements.csp_5_flag=(ImageView) findViewById(R.id.csp_5_flag);
	mElements.csp_6_flag=(ImageView) findViewById(R.id.csp_6_flag);
	mElements.csp_7_flag=(ImageView) findViewById(R.id.csp_7_flag);
	mElements.csp_8_flag=(ImageView) findViewById(R.id.csp_8_flag);
	mElements.csp_1_layout=(RelativeLayout) findViewById(R.id.csp_1_layout);
	mElements.csp_2_layout=(RelativeLayout) findViewById(R.id.csp_2_layout);
	mElements.csp_3_layout=(RelativeLayout) findViewById(R.id.csp_3_layout);
	mElements.csp_4_layout=(RelativeLayout) findViewById(R.id.csp_4_layout);
	mElements.csp_5_layout=(RelativeLayout) findViewById(R.id.csp_5_layout);
	mElements.csp_6_layout=(RelativeLayout) findViewById(R.id.csp_6_layout);
	mElements.csp_7_layout=(RelativeLayout) findViewById(R.id.csp_7_layout);
	mElements.csp_8_layout=(RelativeLayout) findViewById(R.id.csp_8_layout);
	mElements.csp_back.setOnClickListener(this);
	mElements.csp_sure.setOnClickListener(this);
	mElements.csp_1_layout.setOnClickListener(this);
	mElements.csp_2_layout.setOnClickListener(this);
	mElements.csp_3_layout.setOnClickListener(this);
	mElements.csp_4_layout.setOnClickListener(this);
	mElements.csp_5_layout.setOnClickListener(this);
	mElements.csp_6_layout.setOnClickListener(this);
	mElements.csp_7_layout.setOnClickListener(this);
	mElements.csp_8_layout.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
	  switch (v.getId()) {
	case  R.id.csp_sure:
		Intent data = new Intent();
		Bundle mBundle = new Bundle();
		// times keeps the order in which labels were selected, e.g. tapping row 3 then row 1
		// returns ["三","一"]; with nothing chosen an empty list is returned.
		mBundle.putStringArrayList("times", mElements.times);
		data.putExtra("data", mBundle);
		// The caller reads result code 100 and the bundle stored under "data".
		setResult(100, data);
		finish();
		break;
	case R.id.csp_back:
		// Leaves without setting a result.
		onBackPressed();
		break;
	
	case R.id.csp_1_layout:
		setselect(1);
		break;
	case R.id.csp_2_layout:
		setselect(2);
		break;
	case R.id.csp_3_layout:
		setselect(3);
		break;
	case R.id.csp_4_layout:
		setselect(4);
		break;
	case R.id.csp_5_layout:
		setselect(5);
		break;
	case R.id.csp_6_layout:
		setselect(6);
		break;
	case R.id.csp_7_layout:
		setselect(7);
		break;
	case R.id.csp_8_layout:
		// Tags 1 to 7 are forced to "yes" first so that the toggles in cleanselect all turn off,
		// whatever their previous state. Then row 8 itself toggles, so tapping an already selected
		// unlimited row deselects it and leaves no day selected.
		changeTag();
		cleanselect();
		setselect(8);
		break;
	default:
		;
	}			
	}
	
	/**
	 * Toggles rows 1 to 7 once each; it clears them only when every tag was first set to "yes", as
	 * onClick does through changeTag.
	 */
	private void cleanselect(){

			setselect(1);
			setselect(2);
			setselect(3);
			setselect(4);
			setselect(5);
			setselect(6);
			setselect(7);
				
	}
	/**
	 * Marks every day flag selected without touching backgrounds or times, so the following
	 * toggles remove each label and reset each background; ArrayList.remove ignores a label that
	 * is not in the list.
	 */
	private void changeTag(){
		mElements.csp_1_flag.setTag("yes");
		mElements.csp_2_flag.setTag("yes");
		mElements.csp_3_flag.setTag("yes");
		mElements.csp_4_flag.setTag("yes");
		mElements.csp_5_flag.setTag("yes");
		mElements.csp_6_flag.setTag("yes");
		mElements.csp_7_flag.setTag("yes");
	}
	/**
	 * Called after a day is selected: if unlimited is currently selected, it is toggled off, which
	 * removes "不限" from times.
	 */
	private void cleanEight(){
		if(!mElements.csp_8_flag.getTag().equals("no")){
			setselect(8);
		}
	}
	/**
	 * Toggles one row, 1 to 7 for the days and 8 for unlimited, reading the flag's tag as its
	 * state. A tag of "no" becomes "yes" with the selected background and the label added; any
	 * other tag becomes "no" with the plain background and the label removed. Ids outside 1 to 8
	 * do nothing.
	 */
	private void setselect(int id){
		switch (id) {
		case 1:
			if(mElements.csp_1_flag.getTag().equals("no")){
				mElements.csp_1_flag.setBackgroundResource(R.drawable.xy_pop_f_x);
				mElements.times.add("一");
				mElements.csp_1_flag.setTag("yes");
				// Keeps a day and the unlimited option exclusive.
				cleanEight();
			}
			else {
				mElements.csp_1_flag.setBackgroundResource(R.drawable.xy_pop_f);
				mElements.times.remove("一");
				mElements.csp_1_flag.setTag("no");
			}
				
			break;
		case 2:
			if(mElements.csp_2_flag.getTag().equals("no")){
				mElements.csp_2_flag.setBackgroundResource(R.drawable.xy_pop_f_x);
				mElements.times.add("二");
				mElements.csp_2_flag.setTag("yes");
				cleanEight();}
			else {
				mElements.csp_2_flag.setBackgroundResource(R.drawable.xy_pop_f);
				mElements.times.remove("二");
				mElements.csp_2_flag.setTag("no");}
			
			break;
		case 3:
			if(mElements.csp_3_flag.getTag().equals("no")){
				mElements.csp_3_flag.setBackgroundResource(R.drawable.xy_pop_f_x);
				mElements.times.add("三");
				mElements.csp_3_flag.setTag("yes");
				cleanEight();}
			else {
				mElements.csp_3_flag.setBackgroundResource(R.drawable.xy_pop_f);
				mElements.times.remove("三");
				mElements.csp_3_flag.setTag("no");}
			
			break;
		case 4:
			if(mElements.csp_4_flag.getTag().equals("no")){
				mElements.csp_4_flag.setBackgroundResource(R.drawable.xy_pop_f_x);
				mElements.times.add("四");
				mElements.csp_4_flag.setTag("yes");
				cleanEight();}
			else {
				mElements.csp_4_flag.setBackgroundResource(R.drawable.xy_pop_f);
				mElements.times.remove("四");
				mElements.csp_4_flag.setTag("no");}
		
			break;
		case 5:
			if(mElements.csp_5_flag.getTag().equals("no")){
				mElements.csp_5_flag.setBackgroundResource(R.drawable.xy_pop_f_x);
				mElements.times.add("五");
				mElements.csp_5_flag.setTag("yes");
				cleanEight();}
			else {
				mElements.csp_5_flag.setBackgroundResource(R.drawable.xy_pop_f);
				mElements.times.remove("五");
				mElements.csp_5_flag.setTag("no");}
			
			break;
		case 6:
			if(mElements.csp_6_flag.getTag().equals("no")){
				mElements.csp_6_flag.setBackgroundResource(R.drawable.xy_pop_f_x);
				mElements.times.add("六");
				mElements.csp_6_flag.setTag("yes");
				cleanEight();}
			else {
				mElements.csp_6_flag.setBackgroundResource(R.drawable.xy_pop_f);
				mElements.times.remove("六");
				mElements.csp_6_flag.setTag("no");}
			
			break;
		case 7:
			if(mElements.csp_7_flag.getTag().equals("no")){
				mElements.csp_7_flag.setBackgroundResource(R.drawable.xy_pop_f_x);
				mElements.times.add("日");
				mElements.csp_7_flag.setTag("yes");
				cleanEight();}
			else {
				mElements.csp_7_flag.setBackgroundResource(R.drawable.xy_pop_f);
				mElements.times.remove("日");
				mElements.csp_7_flag.setTag("no");}
			
			break;
		case 8:
			if(mElements.csp_8_flag.getTag().equals("no")){
				mElements.csp_8_flag.setBackgroundResource(R.drawable.xy_pop_f_x);
				mElements.times.add("不限");
				// Selecting unlimited here does not clear the days; onClick does that before
				// calling this.
				mElements.csp_8_flag.setTag("yes");}
			else {
				mElements.csp_8_flag.setBackgroundResource(R.drawable.xy_pop_f);
				mElements.times.remove("不限");
				mElements.csp_8_flag.setTag("no");}
			break;
		default:
			;
		}
	}
 /**
  * Plain holder for the views found in initmember plus the selection list; the activity owns it
  * for its whole lifetime.
  */
 private class Elements{
	TextView csp_sure;
	ImageView csp_back;
	ImageView csp_1_flag;
	ImageView csp_2_flag;
	ImageView csp_3_flag;
	ImageView csp_4_flag;
	ImageView csp_5_flag;
	ImageView csp_6_flag;
	ImageView csp_7_flag;
	ImageView csp_8_flag;
	ArrayList<String> times;
	RelativeLayout csp_1_layout;
	RelativeLayout csp_2_layout;
	RelativeLayout csp_3_layout;
	RelativeLayout csp_4_layout;
	RelativeLayout csp_5_layout;
	RelativeLayout csp_6_layout;
	RelativeLayout csp_7_layout;
	RelativeLayout csp_8_layout;
	LinearLayout mview;
}
}
