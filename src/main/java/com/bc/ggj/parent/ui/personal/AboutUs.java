/*
 * Displays a static about-us screen under the shared custom action bar, titled 关于我们 with its
 * right-hand item hidden; tapping the back item finishes the activity.
 */
package com.bc.ggj.parent.ui.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.ui.BaseActivity;

public class AboutUs extends BaseActivity implements View.OnClickListener {
	LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		inflater = BaseApplication.getLayoutInflater();
		initView();
	}
	private void initView() {
		View actionBar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionBar);
		initTopBar();
		centerTV.setText("关于我们");
		leftTV.setOnClickListener(this);
		rightTV.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the back item is registered with this listener, so any other id falls through to
		// default and does nothing.
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	

}
