/*
 * Static registration agreement screen: the layout holds the text, and the base action bar is
 * titled 注册协议 with its right button hidden.
 */
package com.bc.ggj.parent.ui.personal;

import android.os.Bundle;
import android.view.View;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.ui.BaseActivity;

/**
 * 注册协议
 */
public class AgreeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agree_activity);
		setCustomActionBar(BaseApplication.getLayoutInflater().inflate(R.layout.actionbar_base, null));
		initTopBar();
		centerTV.setText("注册协议");
		rightTV.setVisibility(View.GONE);
	}
}
