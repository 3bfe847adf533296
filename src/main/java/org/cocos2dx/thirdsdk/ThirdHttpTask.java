/*
 * doGet and doPost both funnel into request. A null body means GET; any non-null body, even an
 * empty one, means a form POST. Each request starts its own thread, so one task object can run
 * several requests at once. Every reply is handed back through the handler made in the
 * constructor.
 */
package org.cocos2dx.thirdsdk;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Runs one request on a background thread and answers the listener on the main looper:
 * onResponse with the body of a 200 answer, onCancelled on any other answer or failure.
 */
public class ThirdHttpTask {
	private Handler mHandler;

	public ThirdHttpTask(Context context) {
		// The context's main looper makes callbacks run on the UI thread whichever thread started
		// the request.
		mHandler = new Handler(context.getMainLooper());
	}

	public void doGet(ThirdHttpListener listener, String url) {
		request(listener, url, null);
	}

	public void doPost(ThirdHttpListener listener, List<NameValuePair> params, String url) {
		StringBuilder body = new StringBuilder();
		try {
			for (NameValuePair pair : params) {
				if (body.length() > 0) {
					// '&' goes only between pairs: [a=1, b=2] becomes "a=1&b=2".
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		request(listener, url, body.toString());
	}

	private void request(final ThirdHttpListener listener, final String url, final String body) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String response = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Each limit is 10 s; a timeout throws an IOException, which ends in
					// onCancelled.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					if (body != null) {
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(body.getBytes("UTF-8"));
						out.close();
					}
					// Any other status, including other 2xx codes, leaves response null, so the
					// listener gets onCancelled.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream data = new ByteArrayOutputStream();
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) > 0; ) {
							data.write(buf, 0, n);
						}
						in.close();
						// The body is decoded as UTF-8 whatever charset the server declares.
						response = data.toString("UTF-8");
					}
					conn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The effectively-final copy lets the posted Runnable read the outcome.
				final String result = response;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							listener.onCancelled();
						} else {
							listener.onResponse(result);
						}
					}
				});
			}
		}).start();
	}
}
