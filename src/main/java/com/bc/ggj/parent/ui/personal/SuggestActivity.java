/*
 * Shows a feedback form, and its top-bar submit sends the trimmed text through SuggestTask. Blank
 * text only raises a prompt.
 */
package com.bc.ggj.parent.ui.personal;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.ErrorId;
import com.bc.ggj.parent.model.Parent;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.CustomSharedPref;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;

public class SuggestActivity extends BaseActivity implements View.OnClickListener {
	private LayoutInflater inflater;
	private EditText et_suggestion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_suggestion);
		initView();
		
	}
	
	/**
	 * Runs after setContentView so that findViewById can find et_suggest. The top-bar text views
	 * are used only after setCustomActionBar and initTopBar have run.
	 */
	private void initView() {
		inflater = BaseApplication.getLayoutInflater();
		View suggest = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(suggest);
		initTopBar();
		centerTV.setText("意见反馈");
		rightTV.setText("提交");
		
		leftTV.setOnClickListener(this);
		rightTV.setOnClickListener(this);
		et_suggestion = (EditText) findViewById(R.id.et_suggest);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		
		case R.id.illustrate:
			// Whitespace-only input trims to length 0, so "   " shows the empty-input prompt and
			// starts no task.
			if (et_suggestion.getText().toString().trim().length() > 0) {
				SuggestTask task = new SuggestTask();
				task.execute();
			} else {
				BaseApplication.showPormpt("意见建议不能为空");
			}
			break;
		
		default:
			break;
		}
		
	}
	
	/**
	 * Sends the feedback off the UI thread. Only a reply with error id 0 closes the screen; a
	 * failure keeps the text for another try.
	 */
	public class SuggestTask extends AsyncTask<String, Void, Void> {
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on
		 * the UI thread. The two methods share no other state.
		 */
		String result;
		
		@Override
		protected Void doInBackground(String... params) {
			// Requires a Parent saved under "parentBean". The type sent is always a parent's.
			Parent parent = (Parent) CustomSharedPref.getObj(SuggestActivity.this, "parentBean");
			String type = "2";
			String id = String.valueOf(parent.getParentId());
			String nick = parent.getNickName();
			// The EditText is read on the background thread, so the text sent is whatever the
			// field holds when the task runs.
			String question = et_suggestion.getText().toString().trim();
			result = GGLAPI.getInstance().PushSuggest(type, id, nick, question);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The parameter named result shadows this field and is always null here, so
			// this.result is needed to reach the server reply.
			ErrorId reply = ParseData.parseErrorId(this.result);
			if (reply == null || !"0".equals(reply.getErrorId())) {
				BaseApplication.showPormpt("意见反馈失败");
				return;
			}
			BaseApplication.showPormpt("意见反馈成功");
			finish();
			
		}
		
	}
	
}
