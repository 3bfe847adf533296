package org.cocos2dx.platform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Takes the avatar photo with the system camera, posts it with the user id to "url"
 * (form fields userId and photo, a base64 JPEG) and answers Lua under "HandlerID" with the
 * server's answer ("" when cancelled or failed).
 */
public class UserInfoActivity extends Activity {
	private static final int TAKE_PHOTO = 1;
	private String mUrl;
	private int mUserId;
	private int mHandlerID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUrl = getIntent().getStringExtra("url");
		mUserId = getIntent().getIntExtra("userId", 0);
		mHandlerID = getIntent().getIntExtra("HandlerID", -1);
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
			WebViewActivity.answerLua(mHandlerID, "");
			finish();
			return;
		}
		final Bitmap photo = (Bitmap) data.getExtras().get("data");
		new Thread(new Runnable() {
			@Override
			public void run() {
				WebViewActivity.answerLua(mHandlerID, upload(photo));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		}).start();
	}

	private String upload(Bitmap photo) {
		try {
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
			String body = "userId=" + mUserId + "&photo="
					+ URLEncoder.encode(Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP), "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int count;
			while ((count = in.read(buf)) != -1) {
				answer.write(buf, 0, count);
			}
			in.close();
			conn.disconnect();
			return answer.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
