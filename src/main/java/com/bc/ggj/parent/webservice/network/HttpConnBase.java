/*
 * Holds the shared encoding and the POST call that HttpConn builds on: it sends the prepared
 * request on a fresh client with 10 s connect and 20 s read timeouts.
 */
package com.bc.ggj.parent.webservice.network;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConnBase {
	public static final String TAG = HttpConnBase.class.getSimpleName();
	private final static int CONNECT_TIMEOUT = 10000;
	private final static int SOCKET_TIMEOUT = 20000;
	public static final String ENCODING = "UTF-8";

	public InputStream POST(HttpPost httppost) throws ClientProtocolException, IOException, SocketTimeoutException {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
		HttpClient httpClient = new DefaultHttpClient(httpParams);

		HttpResponse response = httpClient.execute(httppost);
		Log.e(TAG, " code =" + response.getStatusLine().getStatusCode());
		int code = response.getStatusLine().getStatusCode();
		if (code == 200) {
			// On 200 the caller receives the open body stream and must close it; the client is not
			// shut down here.
			return response.getEntity().getContent();
		} else {
			// Any other status releases the connection and returns null, so callers treat a
			// non-200 reply like no body.
			httpClient.getConnectionManager().shutdown();
			return null;
		}
	}
}
