/*
 * Lets the user enter the SMS verification code sent for a password reset and move on to the reset
 * screen once it matches. The expected code comes in through the launching intent, and a
 * successful resend replaces it. A once-per-second Timer posts countdown ticks to mHandler, which
 * updates the resend button; the button stays locked until the count passes zero. SendCodeTask
 * requests a new code in the background and reports back through the same handler, so all UI
 * changes happen on the main thread.
 */
package com.bc.ggj.parent.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.AccountData;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.StringUtil;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;

import java.util.Timer;
import java.util.TimerTask;

public class FindInputPwdActivity extends BaseActivity implements View.OnClickListener{
	private static final int SUCCESS = 0;
	private static final int ERROR = 3;
	/**
	 * Starts true because the countdown starts in onCreate; only positiveBt sets it false, and
	 * while it is true, resend clicks are ignored.
	 */
	private boolean isRunning = true;
	

	private View loadingView;
	private TextView mobile;
	private EditText edit;
	private TextView complete;
	private Button resendBt;
	private String number;
	/**
	 * Holds the code from the intent extra "code", later replaced by a successful resend; it is
	 * compared against a transformed copy of the input, not the raw text.
	 */
	private String code;

	/***********titile*************/
	private TextView title;
	private LayoutInflater infalter;
	private View actionbar;
	private Resources res;
	private Timer timer;
	/**
	 * Each startTimerTask call creates a new Timer and a new MyTimerTask, so the countdown always
	 * restarts from 60.
	 */
	private MyTimerTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_again_activity);
		infalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		actionbar = infalter.inflate(R.layout.actionbar_base,null);
		setCustomActionBar(actionbar);
		res = getResources();
		edit = (EditText) findViewById(R.id.mobile_et);
		mobile = (TextView) findViewById(R.id.mobile_content);
		Intent tempIntent = getIntent();
		if(tempIntent != null){
			number = tempIntent.getStringExtra("number");
			code = tempIntent.getStringExtra("code");
			if(code == null){
				Log.e("ad","dev *** the code is null");
			}else
				Log.e("ad","dev ** code received");
			if(number != null)
				mobile.setText("验证码已发送到手机 "+number);
		}
		title= (TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.register));
		
		complete = (TextView) findViewById(R.id.illustrate);
		complete.setText(res.getString(R.string.next_step));
		complete.setOnClickListener(this);
		
		resendBt = (Button) findViewById(R.id.resend_code);
		resendBt.setOnClickListener(this);
		loadingView = findViewById(R.id.loading_view);
		startTimerTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.illustrate:
			String inputCode = edit.getText().toString();
			if(inputCode == null || inputCode.length() == 0){
				BaseApplication.showPormpt("输入验证码");
				return;
			}else{
				// Matches only when the stored code equals the lowercased result of
				// StringUtil.stringMD5 on the typed text; a null stored code always shows the
				// mismatch prompt.
				if(code != null && code.equals(StringUtil.stringMD5(inputCode).toLowerCase())){
					startReset();
				}else{
					BaseApplication.showPormpt("验证码不正确");
				}
			}
			break;
		case R.id.resend_code:
			// Ignored while the countdown runs; otherwise it sends a new request and starts a
			// fresh 60-second countdown, which locks the button again.
			if(!isRunning){
				SendCodeTask tempTask = new SendCodeTask();
				tempTask.execute();
				startTimerTask();
			}
			break;
		default:
			break;
		}
		
	}

	
	private void startTimerTask(){
		timer = new Timer();
		task = new MyTimerTask();
		// Zero delay and a 1000 ms period: the first tick shows 60 at once, and later ticks follow
		// every second on the Timer's own thread.
		timer.schedule(task, 0, 1000);
	}
	
	/**
	 * Cancels both the Timer and its task; the timer field is left as it is, so onStop clears it
	 * separately.
	 */
	private void cancelTimer(){
		if(timer != null){
			timer.cancel();
			if(task!=null)
				task.cancel();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// If the countdown already finished, any timer is cancelled. If onStop cleared the timer
		// mid-countdown, a new one starts from 60 rather than resuming.
		if(!isRunning)
			cancelTimer();
		else if(timer == null)
			startTimerTask();
	}
	@Override
	protected void onStop() {
		super.onStop();	
		cancelTimer();
		// Setting this to null is what makes onResume restart the countdown after the activity
		// comes back.
		timer = null;
	}
	private class MyTimerTask extends TimerTask{
		/**
		 * Counts down by one per tick after sending, so ticks carry 60, 59, … 0 and then -1, which
		 * ends the countdown.
		 */
		private int number = 60;
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			message.arg1 = number;
			mHandler.sendMessage(message);
			number--;
		}
		
	}
	/**
	 * Created on the main thread, so timer ticks and SendCodeTask results are handled there. What
	 * 1 is a countdown tick; SUCCESS and ERROR carry resend results.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				code = msg.getData().getString("code");
				BaseApplication.showPormpt("已发送");
				break;
			case ERROR:
				BaseApplication.showPormpt("手机号码不正确");
				break;
			case 1:
				int count = msg.arg1;
				// 倒计时未结束时继续显示剩余秒数
				if (count >= 0) {
					negativeBt(count);
				} else {
					// On the tick with -1 (about 60 seconds after start), the timer stops and the
					// button unlocks.
					cancelTimer();
					positiveBt();
				}
				break;
			default:
				break;
			}
			
		};
	};
	private void startReset() {
		Intent intent = new Intent(this, ResetPwdActivity.class);
		intent.putExtra("number", number);
		startActivity(intent);
	}
	
	private void positiveBt() {
		resendBt.setText("重新发送");
		isRunning = false;
		resendBt.setClickable(true);
		
	}
	private void negativeBt(int number) {
		resendBt.setText("重新发送（" + String.valueOf(number) + "）");
		isRunning = true;
		resendBt.setClickable(false);
		
	}

	public class SendCodeTask extends AsyncTask<Void, Void, Void> {
		private AccountData data;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingView.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			// Runs off the UI thread; a null response leaves data null, which onPostExecute
			// reports as ERROR.
			String result = GGLAPI.getInstance().sendResetPwdSmsCode(number);
			if(result != null)
				data = ParseData.parseAccount(result);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loadingView.setVisibility(View.GONE);
			if(data != null){
				String error = data.getErrorId();
				// A non-empty error id goes to the application's error handler, and no handler
				// message is sent.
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
	


}
