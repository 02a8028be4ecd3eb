/*
 * Purchase-success screen that lets the user view orders or chat with the teacher. onCreate sets
 * up the action bar, reads the userId, receiverName and receiverPortrait extras and wires the two
 * text buttons. The order button finishes this screen and opens MainActivity with isOrder set to
 * true; the chat button opens ChatActivity with the stored receiver details and chatType 1, then
 * finishes.
 */
package com.bc.ggj.parent.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.chat.chatui.activity.ChatActivity;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.ui.MainActivity;

/**
 * 支付成功页面
 * */
public class PaySuccess extends BaseActivity implements View.OnClickListener{
	TextView tv_order,tv_chat;
	private String userId;
	private String receiverName;
	private String receiverPortrait;
	LayoutInflater inflater;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_success);
		inflater=BaseApplication.getLayoutInflater();
		View actionBar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionBar);
		// initTopBar runs after setCustomActionBar, and centerTV, rightTV and leftTV are only used
		// after it.
		initTopBar();  
		centerTV.setText("购买成功");
		rightTV.setVisibility(View.GONE);
		leftTV.setOnClickListener(this);
		initTeacher();
		initmember();
	}

	private void initmember() {
		tv_order=(TextView)findViewById(R.id.ps_tv_order);
		tv_chat=(TextView)findViewById(R.id.ps_tv_chat);
		tv_chat.setOnClickListener(this);
		tv_order.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回
			finish();
			break;	
		case R.id.ps_tv_order://订单
			// This screen closes on both buttons, so going back from the next screen does not
			// return here.
			finish();
	       //回到首页订单页面
	       Intent intent=new Intent(this,MainActivity.class);
	       intent.putExtra("isOrder", true);
	       this.startActivity(intent);
			break;
		case R.id.ps_tv_chat://去聊天界面
			Intent intent2 = new Intent(this, ChatActivity.class);
			intent2.putExtra("userId", userId);
			intent2.putExtra("receiverName",receiverName);
			intent2.putExtra("receiverPortrait",
					receiverPortrait);
			intent2.putExtra("chatType", 1);
			startActivity(intent2);
			finish();
			break;
		}
	}
	
	private void initTeacher() {
		userId = getIntent().getStringExtra("userId");
		receiverName = getIntent().getStringExtra("receiverName");
		receiverPortrait = getIntent().getStringExtra("receiverPortrait");
	}
}
