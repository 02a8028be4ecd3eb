/*
 * Collects a mobile number and asks the server to send a password-reset SMS code. A TextWatcher
 * enables the send button only when the input has 11 characters. A click checks the number with
 * isMobileNO and then runs SendCodeTask in the background. On success, mHandler opens
 * FindInputPwdActivity and passes it the number and the returned code.
 */
package com.bc.ggj.parent.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.AccountData;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener{
	private Button sendCode;
	private EditText mobileEt;
	private TextView register;
	/**
	 * Tracks whether the button is currently enabled, so the watcher only disables it when it is
	 * enabled.
	 */
	private boolean isPositive;
	private String telnumber;
	private View loadingView;
	/***********titile*************/
	private TextView title;
	private LayoutInflater infalter;
	private View actionbar;
	private Resources res;
	private static final int SUCCESS = 0;
	private static final int ERROR = 1;
	Watcher watcher;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		//set title
		infalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		actionbar = infalter.inflate(R.layout.actionbar_base,null);
		setCustomActionBar(actionbar);
		res = getResources();
		
		watcher = new Watcher();
		title= (TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.reset_pwd));
		register = (TextView) findViewById(R.id.illustrate);
		register.setVisibility(View.GONE);
		mobileEt = (EditText) findViewById(R.id.mobile_et);
		mobileEt.addTextChangedListener(watcher);
		sendCode = (Button) findViewById(R.id.send_code);
		sendCode.setOnClickListener(this);
		loadingView = findViewById(R.id.loading_view);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_code:
			telnumber = mobileEt.getText().toString();
			//check the telnumber
			if( telnumber == null || !BaseApplication.getInstance().isMobileNO(telnumber)){
				BaseApplication.showPormpt(res.getString(R.string.number_wrong));
			}else{//start netwrok to check the telnumber
				SendCodeTask task =new SendCodeTask();
				task.execute();
				// Locked while the request is in flight; only the ERROR path re-enables it.
				sendCode.setClickable(false);
			}
			
			
			break;
		default:
			break;
		}
	}
	@Override
	protected void onStop() {
		super.onStop();	
		// Leaving the screen disables the button, and it stays disabled until the watcher sees the
		// text change to 11 characters again.
		negativeBt();
	}
	private  void positiveBt(){
		isPositive = true;
		sendCode.setBackgroundResource(R.drawable.send_bt_ok);
		sendCode.setClickable(true);
	}
	private void negativeBt(){
		isPositive = false;
		sendCode.setBackgroundResource(R.drawable.send_bt);
		sendCode.setClickable(false);
	}
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				String code = msg.getData().getString("code");
				// The code from the server response is passed as the "code" extra, which the next
				// screen compares against the user's input; "from" is set to "find".
				Intent intent = new Intent(FindPwdActivity.this,FindInputPwdActivity.class);
				intent.putExtra("number", telnumber);
				intent.putExtra("from", "find");
				intent.putExtra("code", code);
				startActivity(intent);
				BaseApplication.showPormpt("已发送");
				break;
			case ERROR:
				BaseApplication.showPormpt("手机号码不正确");
				// A missing or unparseable response re-enables the button so the user can retry.
				positiveBt();
				break;
			default:
				break;
			}
			
		};
	};
	public class SendCodeTask extends AsyncTask<Void, Void, Void> {
		private AccountData data;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingView.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			String result = GGLAPI.getInstance().sendResetPwdSmsCode(telnumber);
			if(result != null)
				data = ParseData.parseAccount(result);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loadingView.setVisibility(View.GONE);
			if(data != null){
				String error = data.getErrorId();
				if(error != null && error.length()!=0) {
					
					BaseApplication.getInstance().handleError(error);
				}else{
					Message msg = mHandler.obtainMessage();
					msg.what = SUCCESS;
					Bundle bundle = new Bundle();
					bundle.putCharSequence("code", data.getVerifyCode());
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
				
			}else{
				mHandler.sendEmptyMessage(ERROR);
			}	
		}
	}
	public class Watcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {

		}

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before,
				int count) {
			// Example: typing the 11th digit enables the button. Deleting one digit (length 10)
			// disables it. Clearing the field only resets the hint, so the button keeps its
			// current state.
			if (text == null || text.length() == 0) {
				mobileEt.setHint(res.getString(R.string.telephone_number));
			} else if (text.length() == 11) {
				positiveBt();
			} else {
				if(isPositive)
					negativeBt();
			}
		}
	}

	

}
