/*
 * Shows how the lessons of one order went. The student's name, age and gender come from the
 * launching intent, and the lesson list is fetched by order id. onCreate prepares the gender
 * icons, and initView builds the action bar and header and then starts OrderLessonTask. That task
 * fetches and parses the lesson states off the UI thread, then attaches the adapter.
 */
package com.bc.ggj.parent.ui.order;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.LessonStateAdapter;
import com.bc.ggj.parent.model.StudentCourseCalendar;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;

import java.util.List;

public class OrderLessonInfo extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private ListView mlist;
	private TextView illsure;
	private TextView title;
	private LayoutInflater inflater;
	private LessonStateAdapter mAdapter;
	private TextView order_class_stu_name,order_class_stu_age,order_class_stu_sex;
	private String orderId;
	private String tv_stu_name,tv_stu_age;
	
	private Drawable man,women;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_class_situation);
		// setCompoundDrawables draws with each drawable's bounds, so both icons are given their
		// natural size before use.
		man=getResources().getDrawable(R.drawable.man);
		women=getResources().getDrawable(R.drawable.women);
		man.setBounds(0, 0,man.getMinimumWidth(), man.getMinimumHeight());
		women.setBounds(0, 0,women.getMinimumWidth(), women.getMinimumHeight());
		initView();
	
	}
	
	private void initView() {
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mAdapter = new LessonStateAdapter(OrderLessonInfo.this);
		
		View actionbarview = inflater.inflate(R.layout.actionbar_base, null);
		getActionBar().setCustomView(actionbarview,
				new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.MATCH_PARENT));
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		title = (TextView) actionbarview.findViewById(R.id.title);
		title.setText("上课情况");
		illsure = (TextView) actionbarview.findViewById(R.id.illustrate);
		illsure.setVisibility(View.GONE);
		mlist = (ListView)findViewById(R.id.order_class_payinfo_lv);
		order_class_stu_name=(TextView)findViewById(R.id.order_class_stu_name);
		order_class_stu_age=(TextView)findViewById(R.id.order_class_stu_age);
		order_class_stu_sex=(TextView)findViewById(R.id.order_class_stu_sex);
		
		// All extras are read as strings, and orderId selects the lessons fetched below.
		orderId = getIntent().getStringExtra("orderId");
		tv_stu_age = getIntent().getStringExtra("stu_age");
		tv_stu_name = getIntent().getStringExtra("stu_name");
		
		order_class_stu_name.setText(tv_stu_name);
		order_class_stu_age.setText(tv_stu_age);
		// The intent must carry stu_gender, since calling equals on a missing (null) extra throws.
		// A value equal to the literal selects the man icon; any other value selects the women
		// icon.
		if(getIntent().getStringExtra("stu_gender").equals("男")){
			order_class_stu_sex.setCompoundDrawables( man, null,null, null);
		}else{
			order_class_stu_sex.setCompoundDrawables(women, null,null, null);
		}
		new OrderLessonTask().execute();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	public class OrderLessonTask extends AsyncTask<String, Void, Void>{
		
		private String resultData;
		private List<StudentCourseCalendar> temp;
		@Override
		protected Void doInBackground(String... params) {
			// A null response or parse result leaves temp null. No adapter is then set, and the
			// list stays empty.
			resultData = GGLAPI.getInstance().getOrderLessonState(orderId); 	   
		   if (resultData != null) {
			 Log.e("result", resultData+"");
			temp= ParseData.parseLessonState(resultData);
		}
		    return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {;		
			if(temp != null){
				 // The adapter gets its data before it is attached, so the list is filled in one
				 // step once the lessons arrive.
				 mAdapter.setTemp(temp);
				 mlist.setAdapter(mAdapter);
			}
		}
	}
	

}
