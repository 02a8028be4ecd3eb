/*
 * Callback that AlixPay calls on the UI thread after a successful payment.
 */
package com.bc.ggj.parent.alipay;

/**
 * 支付成功后的回调
 */
public interface PayRefreshListener {
	void refresh();
}
