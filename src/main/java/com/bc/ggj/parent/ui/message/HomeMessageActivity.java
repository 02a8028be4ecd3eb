/*
 * Message hub with two entries: tapping the notification row opens PushMessageActivity, and
 * tapping the message row opens the chat history screen. The back key here does not just close the
 * screen; two presses within two seconds end the whole process.
 */
package com.bc.ggj.parent.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.chat.chatui.activity.HomeChatAllHistoryActivity;
import com.bc.ggj.parent.ui.BaseActivity;

public class HomeMessageActivity extends BaseActivity implements View.OnClickListener{
	private Context mContext = null;
	private TextView right,center;
	LinearLayout llNotification;
	LinearLayout llMessage;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_message_layout);
		mContext = this;
		initView();
	}
	private void initView()
	{
		right = (TextView)findViewById(R.id.tv_right);
		center = (TextView)findViewById(R.id.tv_center);
		// Only the centre title is used on this screen, so the right-hand title is hidden.
		right.setVisibility(View.GONE);
		center.setText("消息");
		llNotification =(LinearLayout)findViewById(R.id.llNotification);
		llMessage = (LinearLayout)findViewById(R.id.llMessage);
		llNotification.setOnClickListener(this);
		llMessage.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llNotification:
			startActivity(new Intent(mContext,PushMessageActivity.class));
			break;
		case R.id.llMessage:
			startActivity(new Intent(mContext,HomeChatAllHistoryActivity.class));
			break;
		}
	}
	

	/**
	 * Time of the last back press that showed the toast; it starts at 0, so the first press always
	 * shows it.
	 */
	private long mExitTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// If back is pressed at t and again at t+1500 ms, the app exits; at t+2500 ms the
			// toast shows again and the timer restarts.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
						.show();
				mExitTime = System.currentTimeMillis();

			} else {
				// System.exit ends the entire process, not just this activity.
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
