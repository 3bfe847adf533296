/*
 * Stand-in for the cocos2d-x engine's PSNative (a host program, not rebuilt here): the device's
 * open id, worked out from Settings.Secure.ANDROID_ID, or a random id kept in preferences when
 * the device has none.
 */
package org.cocos2dx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.UUID;

public class PSNative {
	public static String getOpenUDID() {
		Context context = Cocos2dxActivity.getContext();
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id != null) {
			return id;
		}
		SharedPreferences prefs = context.getSharedPreferences("openudid", Context.MODE_PRIVATE);
		id = prefs.getString("openudid", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
			prefs.edit().putString("openudid", id).commit();
		}
		return id;
	}
}
