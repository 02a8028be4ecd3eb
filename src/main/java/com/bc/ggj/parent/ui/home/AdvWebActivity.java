/*
 * Shows the page at the url extra in an in-app WebView, under a base action bar titled 详情 with its
 * right button hidden.
 */
package com.bc.ggj.parent.ui.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.ui.BaseActivity;

/**
 * 广告的网页（extra url）
 */
public class AdvWebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adv_web_activity);
		setCustomActionBar(BaseApplication.getLayoutInflater().inflate(R.layout.actionbar_base, null));
		initTopBar();
		centerTV.setText("详情");
		rightTV.setVisibility(View.GONE);
		WebView web = (WebView) findViewById(R.id.web);
		// With a WebViewClient set, links followed on the page load in this same WebView instead
		// of being handed to another app.
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
