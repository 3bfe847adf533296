/*
 * Stand-in for the TT ad SDK's older entry point: it gives the same process-wide TTAdManager
 * that TTAdSdk.init configures.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManagerFactory {
	public static TTAdManager getInstance(Context context) {
		return TTAdSdk.manager();
	}
}
