/*
 * Shows one teacher's courses under three status tabs, and each tab has its own
 * MoreScheduleFragment in the tabcontent container. onCreate stores the teacherId extra in
 * ScheduleData, builds the custom action bar and the tab views, wires the clicks, and then setData
 * picks up any fragments restored by tag and selects the first tab. setTabSelection resets every
 * tab's colour and underline, hides all known fragments, and then shows or adds the chosen one in
 * a single transaction. The chosen status code ("11", "12" or "13") serves both as the fragment
 * tag and as ScheduleData.state, the static value that the fragment reads when it resumes.
 */
package com.bc.ggj.parent.ui.personal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.ScheduleData;

/**
 * 所有课程
 */
public class MoreScheduleActivity extends FragmentActivity implements
		View.OnClickListener {
	private View inSchedulePage;
	private TextView txt_inSchedule;
	private View img_inSchedule;
	private View inClassPage;
	private TextView txt_inClass;
	private View img_inClass;
	private View overPage;
	private TextView txt_over;
	private View img_over;
	/**
	 * Tab labels; indexes 0, 1 and 2 line up with the cases in setTabSelection and with tab_1 to
	 * tab_3.
	 */
	private String[] mTextviewArray = { "报名中", "上课中", "已结束" };
	private FragmentManager fragmentManager;
	private MoreScheduleFragment moreScheduleFragment1;
	private MoreScheduleFragment moreScheduleFragment2;
	private MoreScheduleFragment moreScheduleFragment3;
	/**
	 * Holds the status code of the last selected tab; it stays "-99" until the first
	 * setTabSelection call.
	 */
	private String state = "-99";
	public TextView centerTV;
	public ImageView leftTV;
	public TextView rightTV;

	private LayoutInflater inflater;

	@SuppressLint("NewApi")
	@TargetApi(12)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_schedule);
		// Stored statically so that every fragment can read it in onResume; it must be set before
		// setData adds the first fragment.
		ScheduleData.teacherId = getIntent().getStringExtra("teacherId");
		inflater = BaseApplication.getLayoutInflater();
		initView();
		initListener();
		setData();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// The custom view is installed before the findViewById calls below, which fetch title,
		// back and illustrate from it.
		View topBar = inflater.inflate(R.layout.actionbar_base, null);
		this.getActionBar().setCustomView(topBar,
				new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
		this.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		centerTV = (TextView) findViewById(R.id.title);
		leftTV = (ImageView) findViewById(R.id.back);
		rightTV = (TextView) findViewById(R.id.illustrate);
		rightTV.setVisibility(View.GONE);
		centerTV.setText("所有课程");

		// Each tab layout has the same child ids lineview and textview, so these lookups are
		// scoped to the tab view rather than the activity.
		inSchedulePage = findViewById(R.id.tab_1);
		img_inSchedule = inSchedulePage.findViewById(R.id.lineview);
		txt_inSchedule = (TextView) inSchedulePage.findViewById(R.id.textview);

		inClassPage = findViewById(R.id.tab_2);
		img_inClass = inClassPage.findViewById(R.id.lineview);
		txt_inClass = (TextView) inClassPage.findViewById(R.id.textview);

		overPage = findViewById(R.id.tab_3);
		img_over = overPage.findViewById(R.id.lineview);
		txt_over = (TextView) overPage.findViewById(R.id.textview);

	}

	/**
	 * 初始化监听器
	 */
	public void initListener() {
		leftTV.setOnClickListener(this);
		inSchedulePage.setOnClickListener(this);
		inClassPage.setOnClickListener(this);
		overPage.setOnClickListener(this);
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		txt_inSchedule.setText(mTextviewArray[0]);
		txt_inClass.setText(mTextviewArray[1]);
		txt_over.setText(mTextviewArray[2]);
		clearSelection();
		fragmentManager = getSupportFragmentManager();
		// After a recreation the restored tab fragments are taken up again, not added twice.
		moreScheduleFragment1 = (MoreScheduleFragment) fragmentManager.findFragmentByTag("11");
		moreScheduleFragment2 = (MoreScheduleFragment) fragmentManager.findFragmentByTag("12");
		moreScheduleFragment3 = (MoreScheduleFragment) fragmentManager.findFragmentByTag("13");
		// Tab 0 is always selected on creation; after a recreation, hideFragments first hides
		// every restored fragment, so only fragment 1 ends up visible.
		setTabSelection(0);
	}

	/**
	 * 重置改变的属性
	 */
	private void clearSelection() {
		// Grey marks unselected tabs; setTabSelection then paints only the chosen tab orange and
		// shows its underline.
		txt_inSchedule.setTextColor(Color.parseColor("#999999"));
		txt_inClass.setTextColor(Color.parseColor("#999999"));
		txt_over.setTextColor(Color.parseColor("#999999"));
		img_inSchedule.setVisibility(View.GONE);
		img_inClass.setVisibility(View.GONE);
		img_over.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tab_1:
			setTabSelection(0);
			break;
		case R.id.tab_2:
			setTabSelection(1);
			break;
		case R.id.tab_3:
			setTabSelection(2);
			break;
		default:
			break;
		}

	}

	/**
	 * 切换到指定的Fragment
	 * 
	 * @param index
	 */
	private void setTabSelection(int index) {
		// 重置控件属性
		clearSelection();
		// Hiding and showing or adding go into one transaction, so the switch is applied together
		// on commit.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 隐藏所有Fragment
		hideFragments(transaction);
		switch (index) {
		case 0:
			// Example: tab_1 gives index 0 and state "11", which becomes ScheduleData.state and
			// also the tag that setData later looks up with findFragmentByTag("11").
			state = "11";
			txt_inSchedule.setTextColor(Color.parseColor("#ff9020"));
			img_inSchedule.setVisibility(View.VISIBLE);
			// Written before the commit, so a newly added fragment sees this code when it resumes.
			ScheduleData.state = state;
			if (moreScheduleFragment1 == null) {
				moreScheduleFragment1 = new MoreScheduleFragment();
				transaction.add(R.id.tabcontent, moreScheduleFragment1, state);
			} else {

				// An existing fragment is only shown again; it is neither recreated nor re-tagged.
				transaction.show(moreScheduleFragment1);
			}
			break;
		case 1:
			state = "12";
			txt_inClass.setTextColor(Color.parseColor("#ff9020"));
			img_inClass.setVisibility(View.VISIBLE);
			ScheduleData.state = state;
			if (moreScheduleFragment2 == null) {
				moreScheduleFragment2 = new MoreScheduleFragment();
				transaction.add(R.id.tabcontent, moreScheduleFragment2, state);
			} else {
				transaction.show(moreScheduleFragment2);
			}
			break;
		case 2:
			state = "13";
			txt_over.setTextColor(Color.parseColor("#ff9020"));
			img_over.setVisibility(View.VISIBLE);
			ScheduleData.state = state;
			if (moreScheduleFragment3 == null) {
				moreScheduleFragment3 = new MoreScheduleFragment();
				transaction.add(R.id.tabcontent, moreScheduleFragment3, state);
			} else {
				transaction.show(moreScheduleFragment3);
			}
			break;

		// Any other index only clears and hides, so no tab content is visible.
		default:
			break;
		}
		// 提交效果
		transaction.commit();

	}

	/**
	 * 隐藏所有Fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Fragments that have not been created or restored yet are skipped.
		if (moreScheduleFragment1 != null) {
			transaction.hide(moreScheduleFragment1);
		}
		if (moreScheduleFragment2 != null) {
			transaction.hide(moreScheduleFragment2);
		}
		if (moreScheduleFragment3 != null) {
			transaction.hide(moreScheduleFragment3);
		}
	}

}
