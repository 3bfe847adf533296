/*
 * Stand-in for the TT ad SDK's manager: holds the app id, and makes the TTAdNative loaders. In
 * debug mode each load is logged. Name, title bar, notification and download settings are
 * accepted; stand-in ads have no landing page or download for them to change.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
	String appId;
	boolean debug;

	TTAdManager() {
	}

	/**
	 * Fixed text here. The SDK reports its actual version.
	 */
	public String getSDKVersion() {
		return "stand-in";
	}

	public TTAdNative createAdNative(Context context) {
		return new TTAdNative(context, this);
	}

	public TTAdManager setAppId(String appId) {
		this.appId = appId;
		return this;
	}

	public TTAdManager setName(String name) {
		return this;
	}

	public TTAdManager setTitleBarTheme(int theme) {
		return this;
	}

	public TTAdManager setAllowShowNotifiFromSDK(boolean allow) {
		return this;
	}

	public TTAdManager setAllowLandingPageShowWhenScreenLock(boolean allow) {
		return this;
	}

	public TTAdManager setDirectDownloadNetworkType(int... types) {
		return this;
	}

	public TTAdManager openDebugMode() {
		debug = true;
		return this;
	}
}
