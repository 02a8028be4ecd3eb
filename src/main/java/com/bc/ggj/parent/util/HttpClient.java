/*
 * One shared loopj AsyncHttpClient sits behind the static get and post.
 */
package com.bc.ggj.parent.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 异步 HTTP 请求（loopj），结果回到发起请求的线程
 */
public class HttpClient {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	static {
		// The 20000 ms timeout applies to every request made through this client.
		client.setTimeout(20000);
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}
