/*
 * Blocking HTTP helpers built on HttpURLConnection, so they must run off the main thread. Both
 * send their request and then read the whole body through read, which closes the stream and
 * disconnects.
 */
package com.bc.ggj.parent.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步 HTTP 请求：GET 与表单 POST，返回 UTF-8 的响应体
 */
public class Httpconnect {

	public String httpgetandresponse(String url) throws IOException {
		HttpURLConnection conn = open(url);
		return read(conn);
	}

	public String httppostandresponse(String url, Map<String, String> form) throws IOException {
		StringBuilder body = new StringBuilder();
		// Builds key=value pairs joined by &, each side URL-encoded as UTF-8, in the map's
		// iteration order; a null value is sent empty, so {a=1, b=null} becomes a=1&b=.
		for (Map.Entry<String, String> entry : form.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// Writing the body sends the request, and closing the stream before read finishes the
		// upload.
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 10 s to connect, 20 s allowed between reads.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// For HTTP error statuses, getInputStream throws an IOException, which propagates to the
		// caller.
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString("UTF-8");
		} finally {
			in.close();
			conn.disconnect();
		}
	}
}
