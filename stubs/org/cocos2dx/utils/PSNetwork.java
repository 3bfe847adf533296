/*
 * Stand-in for the cocos2d-x engine's PSNetwork (a host program, not rebuilt here): the connection
 * status from the device's ConnectivityManager: 0 not reachable, 1 Wi-Fi, 2 mobile (any other).
 */
package org.cocos2dx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PSNetwork {
	public static int getInternetConnectionStatus() {
		ConnectivityManager cm = (ConnectivityManager) Cocos2dxActivity.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
