/*
 * Shows a two-pane course-category browser: a list of top-level categories on the left and a grid
 * of the selected category's children on the right. onCreate starts a CreatViewTask with id 0 that
 * fetches the category tree, and the result comes back through handleMessage into onPostExecute.
 * There it is parsed with Gson, cached with Utils.savedata and shown in the left list. Selection
 * state is shared through two fields: oldselect, the highlighted row view, and data, that row's
 * Bundle. Item clicks and dometherd write these fields, and the header click reads data to open
 * CategoryCourseTeacherActivity.
 */
package com.bc.ggj.parent.ui.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.MmmLeftAdapter;
import com.bc.ggj.parent.adapter.MmmRightAdapter;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.ListCategories;
import com.bc.ggj.parent.model.ListCategoriesChildren;
import com.bc.ggj.parent.task.CreatViewTask;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.SetFirstSelectionInterface;
import com.bc.ggj.parent.util.Threadinterface;
import com.bc.ggj.parent.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MoreMainActivity extends BaseActivity implements View.OnClickListener,
		Threadinterface, Handler.Callback, SetFirstSelectionInterface {
	RelativeLayout headview;
	ListView mma_left;
	GridView mma_lright;
	MmmLeftAdapter mmm_leftAdapter;

	View actionbar;
	TextView illustrate;
	ImageView back;
	TextView title;
	LayoutInflater infalter;

	// 第一个默认选中
	View oldselect;
	/**
	 * Bundle taken from the selected row's mlt_layout tag; the header click needs its "id" entry.
	 */
	Bundle data;
	TextView tv_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Id 0 is the value onPostExecute checks to treat a result as the category tree.
		CreatViewTask mtask = new CreatViewTask(this);
		mtask.setId(0);
		mtask.execute(URLConfig.Serviceaddr
				+ "/ggjapiprj/webService/course/listCategoriesTree/");
		setContentView(R.layout.more_main_activity);
		initMember();
	}

	@SuppressLint("InflateParams")
	private void initMember() {
		infalter = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		headview = (RelativeLayout) findViewById(R.id.rl_headView);
		actionbar = infalter.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionbar);
		back = (ImageView) actionbar.findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) actionbar.findViewById(R.id.title);
		title.setText("课程分类");

		illustrate = (TextView) actionbar.findViewById(R.id.illustrate);
		illustrate.setText("");

		// 左边按布局
		mma_left = (ListView) findViewById(R.id.mma_left);
		// 右边格子布布局
		mma_lright = (GridView) findViewById(R.id.mma_lright);

		headview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing to open before a category has loaded.
				if (data == null)
					return;
				// Passes the category id both as its own extra and inside the whole Bundle.
				Intent mIntent = new Intent(MoreMainActivity.this,
						CategoryCourseTeacherActivity.class);
				String courseCategoryId = data.getString("id");
				mIntent.putExtra("courseCategoryId", courseCategoryId);
				mIntent.putExtra("data", data);
				startActivity(mIntent);
			}
		});

		mma_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Each row carries two tags: a Bundle on mlt_layout and the list of child
				// categories on mli_name.
				LinearLayout layout = (LinearLayout) arg1
						.findViewById(R.id.mlt_layout);
				View mlt_topview = arg1.findViewById(R.id.mlt_topview);
				data = (Bundle) layout.getTag();
				// Clicking the already-highlighted row only refreshes data and leaves the colours
				// and grid unchanged.
				if (oldselect != arg1) {
					if (oldselect != null) {
						LinearLayout mlt_layout = (LinearLayout) oldselect
								.findViewById(R.id.mlt_layout);
						View topview = oldselect
								.findViewById(R.id.mlt_topview);
						TextView mli_name = (TextView) oldselect
								.findViewById(R.id.mli_name);
						mlt_layout.setBackgroundColor(getResources().getColor(
								R.color.noselect));
						topview.setBackgroundColor(getResources().getColor(
								R.color.noselect));
						mli_name.setTextColor(Color.rgb(50, 50, 50));
					}
					layout.setBackgroundColor(getResources().getColor(
							R.color.select));
					mlt_topview.setBackgroundColor(getResources().getColor(
							R.color.topcolor));
					oldselect = arg1;
					TextView mli_name = (TextView) arg1
							.findViewById(R.id.mli_name);
					mli_name.setTextColor(Color.rgb(255, 152, 0));
					// This local list of children hides the data field, which was already set from
					// the Bundle above.
					List<ListCategoriesChildren> data = (List<ListCategoriesChildren>) mli_name
							.getTag();
					mma_lright.setAdapter(new MmmRightAdapter(
							MoreMainActivity.this, data));

					tv_head = (TextView) findViewById(R.id.tv_head);
					// Reads the category name at the clicked position from the adapter's data, so
					// list positions and adapter data must stay in the same order.
					tv_head.setText("全部"
							+ ((ListCategories) mmm_leftAdapter.getData().get(arg2)).categoryName);
				}

			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			onBackPressed();
			break;

		default:
			break;
		}

	}

	@Override
	public Handler.Callback getCallback() {
		return this;
	}

	@Override
	public void beforeAsyn() {

	}

	@Override
	public void onPostExecute(int id, Object result) {
		// A null result for any task id is shown as a network failure.
		if (result == null) {
			Toast.makeText(MoreMainActivity.this, "数据加载失败，请检查网络！",
					Toast.LENGTH_SHORT).show();
		} else if (id == 0) {
			try {
				List<ListCategories> list = new ArrayList<ListCategories>();
				Gson gson = new Gson();
				// Parses the JSON array into ListCategories; any exception is caught and printed,
				// so a bad payload leaves the lists empty.
				list = gson.fromJson(result.toString(),
						new TypeToken<ArrayList<ListCategories>>() {
						}.getType());
				if (list != null && list.size() > 0) {
					// The raw JSON is cached only when at least one category was parsed.
					Utils.savedata(MoreMainActivity.this, "listCategories",
							result.toString());
					// The left adapter is created only once and receives this activity as its
					// SetFirstSelectionInterface.
					if (mmm_leftAdapter == null) {
						mmm_leftAdapter = new MmmLeftAdapter(
								MoreMainActivity.this, list, this);
					} else {
						mmm_leftAdapter.notifyDataSetChanged();
					}
					mma_left.setAdapter(mmm_leftAdapter);
					tv_head = (TextView) findViewById(R.id.tv_head);
					// Before any click, the header names the first category.
					tv_head.setText("全部"
							+ ((ListCategories) mmm_leftAdapter.getData().get(0)).categoryName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.what carries the task id and msg.obj the result; returning false lets the Handler
		// run its own handleMessage as well.
		onPostExecute(msg.what, msg.obj);
		return false;
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	public void dometherd(View convertView) {
		LinearLayout layout = (LinearLayout) convertView
				.findViewById(R.id.mlt_layout);
		View mlt_topview = convertView.findViewById(R.id.mlt_topview);
		// Highlights a row only while nothing is selected, so a later call cannot override an
		// existing selection.
		if (oldselect == null) {
			data = (Bundle) layout.getTag();
			if (oldselect != null) {
				LinearLayout mlt_layout = (LinearLayout) oldselect
						.findViewById(R.id.mlt_layout);
				View topview = oldselect.findViewById(R.id.mlt_topview);
				TextView mli_name = (TextView) oldselect
						.findViewById(R.id.mli_name);
				mlt_layout.setBackgroundColor(getResources().getColor(
						R.color.noselect));
				topview.setBackgroundColor(getResources().getColor(
						R.color.noselect));
				mli_name.setTextColor(Color.rgb(50, 50, 50));
			}
			mlt_topview.setBackgroundColor(getResources().getColor(
					R.color.topcolor));

			layout.setBackgroundColor(getResources().getColor(R.color.select));
			oldselect = convertView;
			TextView mli_name = (TextView) convertView
					.findViewById(R.id.mli_name);
			mli_name.setTextColor(Color.rgb(255, 152, 0));
			List<ListCategoriesChildren> data = (List<ListCategoriesChildren>) mli_name
					.getTag();
			mma_lright.setAdapter(new MmmRightAdapter(MoreMainActivity.this,
					data));
		}

	}

}
