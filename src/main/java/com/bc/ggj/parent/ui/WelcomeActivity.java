/*
 * Guide screen whose enter button opens the main screen and then closes itself.
 */
package com.bc.ggj.parent.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bc.ggj.parent.R;

/**
 * 第一次启动时的欢迎页，进入后到主界面
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_guide);
		getActionBar().hide();
		findViewById(R.id.btn_enter).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		// false keeps MainActivity from opening the order screen.
		intent.putExtra("isOrder", false);
		startActivity(intent);
		// Finishing takes the guide out of the back stack.
		finish();
	}
}
