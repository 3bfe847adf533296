/*
 * A full-screen WebView opened for one Lua handler: pressing back hands the current url to that
 * handler before closing. UserInfoActivity reuses answerLua to answer its own handler.
 */
package org.cocos2dx.platform;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Shows the page Helper.openWebViewActivity names; back closes it and answers Lua under
 * "HandlerID" with the url on display at that time.
 */
public class WebViewActivity extends Activity {
	private WebView mWebView;
	private int mHandlerID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 when the caller passed no handler.
		mHandlerID = getIntent().getIntExtra("HandlerID", -1);
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps navigation inside this view, so getUrl on back reports the
		// page the user reached.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("url"));
		setContentView(mWebView);
	}

	@Override
	public void onBackPressed() {
		// Lua is answered before super.onBackPressed closes the activity.
		answerLua(mHandlerID, mWebView.getUrl());
		super.onBackPressed();
	}

	static void answerLua(final int handlerID, final String text) {
		// Lua runs on the GL thread, so the call is posted there. The function is released after
		// one call, so each handler id is answered once.
		Helper.mAppActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handlerID, text);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(handlerID);
			}
		});
	}
}
