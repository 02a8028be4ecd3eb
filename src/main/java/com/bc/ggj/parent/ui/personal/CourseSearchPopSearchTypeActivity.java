/*
 * Lets the user pick a course category from a two-level list and returns the choice to the caller
 * with result code 100 and a Bundle under the extra "data". onCreate starts a CreatViewTask with
 * id 0 to fetch the category tree. The result reaches onPostExecute, directly or through
 * handleMessage, where the JSON fills the left list after a prepended "全部" entry. Tapping a left
 * row fills the right list with that row's children. The header row, a right item and the back
 * button each finish the activity with a result. All listeners share the views and selection state
 * held in mElements.
 */
package com.bc.ggj.parent.ui.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.CourseSpsRightAdapter;
import com.bc.ggj.parent.adapter.MmmLeftAdapter;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.ListCategories;
import com.bc.ggj.parent.model.ListCategoriesChildren;
import com.bc.ggj.parent.task.CreatViewTask;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.SetFirstSelectionInterface;
import com.bc.ggj.parent.util.SetSelectInterface;
import com.bc.ggj.parent.util.Threadinterface;
import com.bc.ggj.parent.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CourseSearchPopSearchTypeActivity extends BaseActivity implements
		View.OnClickListener, Threadinterface, Handler.Callback,
		SetFirstSelectionInterface, SetSelectInterface {
	/**
	 * Holds the views and selection state shared by the listeners and callbacks. It is created in
	 * initmember, which must run before any callback touches it.
	 */
	private Elements mElements;
	private TextView tv_head;


	/**
	 * These are the defaults the header row returns when no left row has been tapped: an empty id
	 * and the name "全部分类".
	 */
	private String categoryId = "";
	private String categoryName = "全部分类";

	/**
	 * 搜索关键字
	 */
	private String courseName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_search_pop_searchtype);
		// The keyword is handed to each CourseSpsRightAdapter built when a left row is selected.
		courseName = getIntent().getStringExtra("courseName");
		initmember();
		// Task id 0 routes the result to the parsing branch of onPostExecute. initmember has
		// already run, so mElements exists when the result arrives.
		CreatViewTask mtask = new CreatViewTask(this);
		mtask.setId(0);
		mtask.execute(URLConfig.Serviceaddr
				+ "/ggjapiprj/webService/course/listCategoriesTree/");

	}

	/**
	 * oldselect is the highlighted left row and oldflag the visible check icon in the right list.
	 * data is the tag Bundle of the last tapped left row, returned by back. selectdata is the
	 * Bundle returned by the header row and right items.
	 */
	private class Elements {
		View actionbar;
		ImageView back;
		TextView title;
		TextView illustrate;
		ListView csps_left;
		ListView csps_lright;
		MmmLeftAdapter mmm_leftAdapter;
		CourseSpsRightAdapter right_adapter;
		View oldselect;
		ImageView oldflag;
		Bundle data;
		Bundle selectdata;

		RelativeLayout headview;
	}

	private void initmember() {
		mElements = new Elements();
		mElements.selectdata = new Bundle();
		mElements.data = new Bundle();

		mElements.actionbar = getLayoutInflater().inflate(
				R.layout.actionbar_base, null);
		setCustomActionBar(mElements.actionbar);
		mElements.back = (ImageView) mElements.actionbar
				.findViewById(R.id.back);
		mElements.back.setOnClickListener(this);

		mElements.title = (TextView) mElements.actionbar.findViewById(R.id.title);
		mElements.title.setText("课程类型");

		mElements.illustrate = (TextView) mElements.actionbar
				.findViewById(R.id.illustrate);
		mElements.illustrate.setText("");

		mElements.csps_left = (ListView) findViewById(R.id.csps_left);
		mElements.csps_lright = (ListView) findViewById(R.id.csps_lright);
		// add head
		mElements.headview = (RelativeLayout) this
				.findViewById(R.id.rl_headView);

		// Returns the last tapped top-level category, or the defaults from the fields above if
		// none was tapped.
		mElements.headview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent data = new Intent();
				mElements.selectdata.putString("name", categoryName);
				mElements.selectdata.putString("id", categoryId);
				data.putExtra("data", mElements.selectdata);
				setResult(100, data);
				finish();
			}
		});

		mElements.csps_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LinearLayout ll = (LinearLayout) view
						.findViewById(R.id.mlt_layout);
				View topview = view.findViewById(R.id.mlt_topview);

				// Replaces data with this row's tag, so a later back press returns it.
				mElements.data = (Bundle) ll.getTag();

				categoryId = ((ListCategories) mElements.mmm_leftAdapter.getData()
						.get(position)).courseCategoryId;
				categoryName = ((ListCategories) mElements.mmm_leftAdapter.getData().get(
						position)).categoryName;
				// Repainting and rebuilding the right list happen only when a different row is
				// tapped. Tapping the same row again still updates categoryId and categoryName
				// above.
				if (mElements.oldselect != view) {
					if (mElements.oldselect != null) {
						LinearLayout oldll = (LinearLayout) mElements.oldselect
								.findViewById(R.id.mlt_layout);
						TextView oldname = (TextView) mElements.oldselect
								.findViewById(R.id.mli_name);
						// Restores the previous row to the unselected look: the noselect
						// background and dark grey text rgb(50,50,50).
						oldll.setBackgroundColor(getResources().getColor(
								R.color.noselect));
						oldname.setTextColor(Color.rgb(50, 50, 50));
						View toptview = mElements.oldselect
								.findViewById(R.id.mlt_topview);
						toptview.setBackgroundColor(getResources().getColor(
								R.color.noselect));
					}

					ll.setBackgroundColor(getResources().getColor(
							R.color.select));
					topview.setBackgroundColor(getResources().getColor(
							R.color.topcolor));
					mElements.oldselect = view;
					TextView name = (TextView) view
							.findViewById(R.id.mli_name);
					name.setTextColor(Color.rgb(255, 152, 0));

					// The child list is read from the tag of the row's name view. A fresh adapter
					// replaces the right list's adapter on each new selection.
					List<ListCategoriesChildren> datas = (List<ListCategoriesChildren>) name
							.getTag();
					mElements.right_adapter = new CourseSpsRightAdapter(
							CourseSearchPopSearchTypeActivity.this, datas,
							CourseSearchPopSearchTypeActivity.this, courseName);
					mElements.csps_lright.setAdapter(mElements.right_adapter);
					tv_head = (TextView) findViewById(R.id.tv_head);

					// The "全部" entry makes the header read "全部分类". Any other name gets "全部"
					// prepended, so a category "数学" shows "全部数学".
					if ("全部".equals(((ListCategories) mElements.mmm_leftAdapter.getData()
							.get(position)).categoryName)) {
						tv_head.setText(((ListCategories) mElements.mmm_leftAdapter.getData()
								.get(position)).categoryName
								+ "分类");
					} else {
						tv_head.setText("全部"
								+ ((ListCategories) mElements.mmm_leftAdapter.getData()
										.get(position)).categoryName);
					}

				}
			}
		});
		mElements.csps_lright.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id comes from the name view's tag through toString, so every right item
				// needs a non-null tag there.
				TextView textView = (TextView) view.findViewById(R.id.cspsr_name);
				mElements.selectdata.putString("name", textView.getText()
						.toString());
				mElements.selectdata
						.putString("id", textView.getTag().toString());
				String text = textView.getText().toString();
				ImageView imageview = (ImageView) view
						.findViewById(R.id.cspsr_flag);
				// Only one check icon is visible at a time. The previous one is hidden before the
				// new one is shown and remembered.
				if (mElements.oldflag != null) {
					mElements.oldflag.setVisibility(View.INVISIBLE);
				}

				if (imageview != null) {
					imageview.setVisibility(View.VISIBLE);
				}
				mElements.oldflag = imageview;

				Intent data = new Intent();
				data.putExtra("data", mElements.selectdata);
				setResult(100, data);
				finish();
			}
		});

	}

	/**
	 * Back returns mElements.data: the tag Bundle of the last tapped left row, or the empty Bundle
	 * made in initmember if no row was tapped.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Intent data = new Intent();
			data.putExtra("data", mElements.data);
			setResult(100, data);
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Exposes this activity as the Handler.Callback, so messages reach handleMessage below.
	 */
	@Override
	public Handler.Callback getCallback() {
		return this;
	}

	@Override
	public void beforeAsyn() {

	}

	/**
	 * A null result only shows a toast. For id 0 the JSON array is parsed into ListCategories,
	 * after a synthetic "全部" entry at index 0 with level "1" and an empty child list. The raw JSON
	 * is saved under "listCategories".
	 */
	@Override
	public void onPostExecute(int id, Object result) {
		if (result == null) {
			Toast.makeText(this, "返回结果为空", Toast.LENGTH_SHORT).show();
		} else if (id == 0) {
			try {
				List<ListCategories> list = new ArrayList<ListCategories>();
				List<ListCategories> listCategories = new ArrayList<ListCategories>();
				ListCategories all = new ListCategories();

				all.categoryLevel = "1";
				all.categoryName = "全部";
				all.children = new ArrayList<ListCategoriesChildren>();
				list.add(all);
				Gson gson = new Gson();
				listCategories = gson.fromJson(
						result.toString(),
						new TypeToken<ArrayList<ListCategories>>() {
						}.getType());
				list.addAll(listCategories);
				if (list != null) {
					if (list.size() <= 0) {
						return;
					}
					Utils.savedata(this, "listCategories",
							result.toString());

					// The adapter is built on the first result. Later results only call
					// notifyDataSetChanged on the existing adapter.
					if (mElements.mmm_leftAdapter == null) {
						this.mElements.mmm_leftAdapter = new MmmLeftAdapter(
								this, list, this);
					} else {
						mElements.mmm_leftAdapter.notifyDataSetChanged();
					}
					mElements.csps_left.setAdapter(mElements.mmm_leftAdapter);
					tv_head = (TextView) findViewById(R.id.tv_head);
					// The header text uses the same rule as a left-row tap, applied to the first
					// entry of the adapter's data.
					if ("全部".equals(((ListCategories) mElements.mmm_leftAdapter.getData().get(0)).categoryName)) {
						tv_head.setText(((ListCategories) mElements.mmm_leftAdapter.getData()
								.get(0)).categoryName
								+ "分类");
					} else {
						tv_head.setText("全部"
								+ ((ListCategories) mElements.mmm_leftAdapter.getData().get(0)).categoryName);
					}
				}

			} catch (Exception e) {
				// A parse failure only prints the stack trace, and the left list keeps its
				// previous state.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only what == 0 is forwarded, with msg.obj as the result. Returning false leaves the message
	 * unconsumed, so the Handler's own handleMessage also runs.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.onPostExecute(msg.what, msg.obj);
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Called with a left row view to highlight it and fill the right list, but only while no row
	 * is highlighted yet. Later calls change only mElements.data. Unlike a row tap, it leaves
	 * categoryId, categoryName and the header text unchanged.
	 */
	@Override
	public void dometherd(View view) {
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.mlt_layout);
		View topview = view.findViewById(R.id.mlt_topview);

		mElements.data = (Bundle) ll.getTag();

		if (mElements.oldselect == null) {
			if (mElements.oldselect != null) {
				LinearLayout oldll = (LinearLayout) mElements.oldselect
						.findViewById(R.id.mlt_layout);
				TextView oldname = (TextView) mElements.oldselect
						.findViewById(R.id.mli_name);
				oldll.setBackgroundColor(getResources().getColor(
						R.color.noselect));
				oldname.setTextColor(Color.rgb(50, 50, 50));
				View toptview = mElements.oldselect.findViewById(R.id.mlt_topview);
				toptview.setBackgroundColor(getResources().getColor(
						R.color.noselect));
			}

			ll.setBackgroundColor(getResources().getColor(R.color.select));
			topview.setBackgroundColor(getResources().getColor(R.color.topcolor));
			mElements.oldselect = view;
			TextView name = (TextView) view.findViewById(R.id.mli_name);
			name.setTextColor(Color.rgb(255, 152, 0));

			List<ListCategoriesChildren> datas = (List<ListCategoriesChildren>) name
					.getTag();
			mElements.right_adapter = new CourseSpsRightAdapter(this, datas,
					this, courseName);
			mElements.csps_lright.setAdapter(mElements.right_adapter);
		}
	}

	/**
	 * Does the same bookkeeping as a right-list tap, filling selectdata and moving the check icon,
	 * but sets no result and does not finish.
	 */
	@Override
	public void doselect(View view) {
		TextView textView = (TextView) view.findViewById(R.id.cspsr_name);
		mElements.selectdata.putString("name", textView.getText().toString());
		mElements.selectdata.putString("id", textView.getTag().toString());
		ImageView imageview = (ImageView) view.findViewById(R.id.cspsr_flag);
		if (mElements.oldflag != null) {
			mElements.oldflag.setVisibility(View.INVISIBLE);
		}
		if (imageview != null) {
			imageview.setVisibility(View.VISIBLE);
		}
		mElements.oldflag = imageview;
	}

}
