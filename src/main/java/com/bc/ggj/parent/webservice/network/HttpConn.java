/*
 * Performs HTTP requests with the Apache client and turns responses into text. For POST,
 * httppostBackReader URL-encodes the map as a UTF-8 form body and hands it to the inherited POST,
 * and httppost reads that stream line by line into a buffer. For GET, getContentByReader sends the
 * map as request headers with short timeouts, and getContent drains the reader into a string.
 * Every public method declared here is synchronized on the instance, so calls through one shared
 * HttpConn run one at a time, and the nested calls re-enter the same lock.
 */
package com.bc.ggj.parent.webservice.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpConn extends HttpConnBase {
	private static final String TAG = HttpConn.class.getSimpleName();
	private static final int BLACK_SIZE = 21845;

	/**
	 * Returns null when no stream comes back or the reader cannot be created; an IOException
	 * mid-read returns whatever lines were read so far. Each line gets a trailing newline, so a
	 * body "a\r\nb" becomes "a\nb\n".
	 */
	public synchronized StringBuffer httppost(String pre, HashMap<String, String> params) throws SocketTimeoutException {
		InputStream inputStream = httppostBackReader(pre, params);
		StringBuffer sb = null;
		if (inputStream == null) {
			Log.e(TAG, " HttpConn respone xml InputStream is null ");
		} else {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(inputStream, ENCODING));
				int length = inputStream.available();
				// available() only estimates what can be read without blocking and may be 0. This
				// is only the starting capacity, which grows as lines are appended; for example 2
				// + 21845 = 21847.
				sb = new StringBuffer(length + BLACK_SIZE);
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line).append("\n");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null) {
						// The response stream is owned here once POST returns it, so it is closed
						// whether or not reading succeeded.
						inputStream.close();
					}
					if (reader != null) {
						reader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		return sb;
	}

	/**
	 * params must be non-null, as its entry set is iterated directly.
	 */
	public synchronized InputStream httppostBackReader(String pre, HashMap<String, String> params) throws SocketTimeoutException {
		HttpPost request = new HttpPost(pre);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		try {
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, "UTF-8");
			request.setEntity(entity);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			// Null tells httppost there is nothing to read, the same as a non-200 reply.
			return null;
		}
		InputStream inputStream = null;
		try {
			inputStream = POST(request);
			if (inputStream == null) {
				Log.e(TAG, " HttpConn respone xml InputStream is null ");
			}
		} catch (SocketTimeoutException se) {
			// Timeouts are rethrown so callers can tell them apart; every other failure is printed
			// and yields null.
			throw se;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * Returns a UTF-8 reader over the body, or null on any listed failure or an empty entity; the
	 * caller must close it. Unlike POST, the status code is not checked, so the body of any reply
	 * is read.
	 */
	public synchronized Reader getContentByReader(String url, HashMap<String, String> params) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			// 3 s to connect and 5 s between reads, shorter than the 10 s and 20 s used for POST.
			HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			HttpGet httpGet = new HttpGet(url);

			if (params != null && !params.isEmpty()) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// The map goes into headers, not the query string; a null or empty map sends
					// none.
					httpGet.addHeader(entry.getKey(), entry.getValue());
				}
			}

			Log.e("ad", "huai ***** the url =="+httpGet.getURI().toString());
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				return new InputStreamReader(entity.getContent(), ENCODING);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public synchronized String getContent(String url) {
		return getContent(url, null);
	}

	/**
	 * Returns an empty string, never null, when no reader is available; a read error also yields
	 * the empty string, since str is only set after the loop.
	 */
	public synchronized String getContent(String url, HashMap<String, String> params) {
		String str = "";
		Reader reader = getContentByReader(url, params);
		BufferedReader bReader = null;
		if (reader != null) {
			try {
				bReader = new BufferedReader(reader, 8192);
				StringBuffer sb = new StringBuffer();
				String line = null;
				while ((line = bReader.readLine()) != null) {
					sb.append(line).append("\n");
				}
				str = sb.toString();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (bReader != null) {
					try {
						bReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return str;
	}
}
