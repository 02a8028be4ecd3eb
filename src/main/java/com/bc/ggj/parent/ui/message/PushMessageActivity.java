/*
 * Shows a paged, pull-to-refresh list of push messages for the parent stored in shared
 * preferences. onCreate checks the saved parent id, and if it is null, the text "null" or blank,
 * it prompts and opens the login screen. Otherwise it loads page 1. refash resets the page to 1
 * and loadmore moves to the next page; both start a listMessageTask. The task fetches up to 10
 * messages off the UI thread, then ends both loading indicators and merges the page into mList.
 */
package com.bc.ggj.parent.ui.message;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.PushMsgAdapter;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.DataPage;
import com.bc.ggj.parent.model.Message;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.ui.personal.LoginActivity;
import com.bc.ggj.parent.util.PulltoRefashinterface;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;
import com.bc.ggj.parent.widget.Pulltorefashandloadmore;

import java.util.ArrayList;
import java.util.List;

public class PushMessageActivity extends BaseActivity implements View.OnClickListener,PulltoRefashinterface, AdapterView.OnItemClickListener {
	private LayoutInflater inflater;
	Pulltorefashandloadmore msg_list;
	private PushMsgAdapter mAdapter;
	private View loadingView;
	SharedPreferences sp;
	private List<Message> mList = new ArrayList<Message>();
	private LinearLayout iv_nodata;
	private String parentId;
	/**
	 * The next page to request; 1 means the first page, which replaces the list instead of
	 * extending it.
	 */
	private int pageNo = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_msg);
		sp = BaseApplication.getSharedPreferences();
		parentId = sp.getString(BaseApplication.PARENTID, "");
		initView();

		if (parentId == null || "null".equals(parentId) || parentId.trim().length() == 0) {
			BaseApplication.showPormpt("您还未登录，请先登录您的账号！");
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			// Returns without loading and without finishing, so this screen stays open behind the
			// login screen.
			return;
		} else {

			new listMessageTask().execute(pageNo);
		}

	}

	private void initView() {
		inflater = BaseApplication.getLayoutInflater();
		View actionBar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionBar);
		initTopBar();
		centerTV.setText("消息通知");
		leftTV.setOnClickListener(this);
		rightTV.setVisibility(View.GONE);

		iv_nodata = (LinearLayout) findViewById(R.id.llNoData);
		loadingView = (View) findViewById(R.id.loading_view);
		loadingView.setVisibility(View.VISIBLE);
		mAdapter = new PushMsgAdapter(this);
		msg_list = (Pulltorefashandloadmore) findViewById(R.id.push_msg_lv);
		msg_list.setPulltoRefashinterface(this);
		msg_list.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void loadmore() {
		// The page number is raised before the fetch, and the task receives the new value as its
		// argument.
		pageNo++;
		new listMessageTask().execute(pageNo);
		
	}

	@Override
	public void refash() {
		pageNo = 1;
		new listMessageTask().execute(pageNo);
	}

	/**
	 * doInBackground runs on a worker thread and stores its results in fields; onPostExecute reads
	 * them on the UI thread.
	 */
	public class listMessageTask extends AsyncTask<Integer, Void, Void> {

		String result;

		DataPage<Message> temp;
		/**
		 * Copy of the page this task asked for, since pageNo may change through refresh or
		 * load-more while the task runs.
		 */
		int pageno;

		@Override
		protected Void doInBackground(Integer... param) {

			pageno =param[0];
			// Asks for page pageno with a page size of 10.
			result = GGLAPI.getInstance().listMessage(
					parentId, pageno,
					10);
			// A null response leaves temp null, which onPostExecute treats the same as an empty
			// page.
			if (result != null)
				temp = ParseData.parseMsg(result);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The loading view and both pull indicators are cleared on every outcome, so a failed
			// fetch does not leave a spinner showing.
			loadingView.setVisibility(View.GONE);
			msg_list.updatefinish();
			msg_list.loadmorefinish();
			if (temp != null && temp.getData() != null && temp.getData().size() > 0) {
				// Page 1 replaces the shown messages and later pages are added after them.
				if (pageno == 1) {
					mList.clear();
				}
				mList.addAll(temp.getData());
				mAdapter.setList(mList);
				msg_list.setAdapter(mAdapter);
				iv_nodata.setVisibility(View.GONE);
			} else if (pageno == 1) {
				// No messages at all shows the no-data view; an empty later page leaves the rows.
				iv_nodata.setVisibility(View.VISIBLE);
			}

		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}
}
