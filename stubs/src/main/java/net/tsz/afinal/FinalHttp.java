/*
 * Stand-in for afinal's FinalHttp (a library no registry serves): post(url, callBack) calls
 * onStart on the caller's thread, sends the POST on a background thread and hands the body to
 * onSuccess, or the error to onFailure, on the main thread. Characters that a URL can't carry,
 * such as Chinese text and spaces, are sent percent-encoded as UTF-8.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.tsz.afinal.http.AjaxCallBack;

public class FinalHttp {
	private static final String UNSAFE = "\"<>\\^`{|}";
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public void post(final String url, final AjaxCallBack<String> callBack) {
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = request(url);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(body);
						}
					});
				} catch (final Exception e) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// Always 0 here; afinal passes the HTTP status as errorNo when the
							// server answers with an error.
							callBack.onFailure(e, 0, String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}).start();
	}

	private static String request(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(encode(url)).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.getOutputStream().close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + code);
			}
			return read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	static String encode(String url) {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c <= 0x20 || c >= 0x7f || UNSAFE.indexOf(c) >= 0) {
				sb.append(String.format("%%%02X", c));
			} else {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
