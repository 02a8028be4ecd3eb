/*
 * Starts an Alipay payment as soon as an AlixPay is constructed. The order string is built from
 * the arguments, PayTask.pay runs on a new thread, and the result is checked on the UI thread.
 */
package com.bc.ggj.parent.alipay;

import android.app.Activity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：构造时就发起支付，支付成功（resultStatus 9000）后调用 PayRefreshListener，
 * 否则提示支付未完成
 */
public class AlixPay {

	public AlixPay(final Activity activity, String subject, String body, String outTradeNo, String price,
			final PayRefreshListener listener) {
		final String orderInfo = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pay blocks until the payment flow returns, which is why it runs off the UI
				// thread.
				final String result = new PayTask(activity).pay(orderInfo);
				// The listener is called only when the result contains the success status, and
				// always on the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result.contains("resultStatus={9000}")) {
							listener.refresh();
						} else {
							Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}
}
