/*
 * Stand-in for the TT (Pangle) ad SDK's entry point: init hands the app's config to the one
 * TTAdManager of the process. failNextLoads is the tests' switch to make loads fail.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
	/** Tests: this many coming loads (of any kind) answer onError instead of an ad. */
	public static int failNextLoads;

	private static TTAdManager sManager;

	public static void init(Context context, TTAdConfig config) {
		TTAdManager manager = manager().setAppId(config.appId).setName(config.appName);
		if (config.debug) {
			manager.openDebugMode();
		}
	}

	public static TTAdManager getAdManager() {
		return sManager;
	}

	static synchronized TTAdManager manager() {
		if (sManager == null) {
			sManager = new TTAdManager();
		}
		return sManager;
	}
}
