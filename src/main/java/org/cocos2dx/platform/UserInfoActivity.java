/*
 * Handles one avatar upload per launch. onCreate reads the target url, the user id and the Lua
 * handler from the intent and opens the camera at once. onActivityResult either answers Lua with
 * an empty string or encodes the returned photo and posts it through ThirdHttpTask. The cancel
 * branch and both HTTP answers each call WebViewActivity.answerLua once and then finish.
 */
package org.cocos2dx.platform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2dx.thirdsdk.ThirdHttpListener;
import org.cocos2dx.thirdsdk.ThirdHttpTask;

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
		// -1 when the caller passed no handler.
		mHandlerID = getIntent().getIntExtra("HandlerID", -1);
		// Without an output location, the camera returns only a small bitmap in the result extras.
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
		// That bitmap arrives under the "data" extra.
		Bitmap photo = (Bitmap) data.getExtras().get("data");
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// JPEG at quality 90 keeps the upload small.
		photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userId", String.valueOf(mUserId)));
		// NO_WRAP keeps the base64 on one line. doPost then URL-encodes it, so '+' and '/' survive
		// form encoding.
		params.add(new BasicNameValuePair("photo", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));
		// The answer arrives on the main looper, and only then does the activity close, so it
		// stays open while the upload runs.
		new ThirdHttpTask(this).doPost(new ThirdHttpListener() {
			@Override
			public void onResponse(String response) {
				WebViewActivity.answerLua(mHandlerID, response);
				finish();
			}

			@Override
			public void onCancelled() {
				WebViewActivity.answerLua(mHandlerID, "");
				finish();
			}
		}, params, mUrl);
	}
}
