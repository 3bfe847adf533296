/*
 * Stand-in for the channel's SDK behind ThirdSdkHelper (com.channel.sdk.ChannelSdk): sign-in and pay.
 * It keeps its own state: the account stored for auto-login (SharedPreferences "channel_sdk") and
 * the signed-in user. Each answer is a JSON text: {"result":1|0, ...}.
 * - login: signs in the account the user enters on the SDK's page (setNextAccount; null = the user
 *   closes the page), gives a user id made from the account name and a new token, stores the account.
 * - autoLogin: signs in the stored account; fails when none is stored.
 * - logout: ends the session and forgets the stored account; switchAccount = logout + login.
 * - pay: needs a signed-in user; answers unpaid (result 0) unless setPaid(true).
 * - exit: ends the session, keeps the stored account.
 * Settable state: setNextAccount (default "player"), setPaid (default false).
 */
package com.channel.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSdk {
	public interface Callback {
		void onResult(String json);
	}

	private static SharedPreferences prefs;
	private static String nextAccount = "player";
	private static boolean paid = false;
	private static String userId;
	private static int orderSeq = 0;

	public static void setNextAccount(String account) {
		nextAccount = account;
	}

	public static void setPaid(boolean value) {
		paid = value;
	}

	public static void init(Context context) {
		prefs = context.getSharedPreferences("channel_sdk", Context.MODE_PRIVATE);
	}

	public static boolean hasStoredAccount() {
		return prefs.getString("account", null) != null;
	}

	public static void login(Callback callback) {
		if (nextAccount == null) {
			answer(callback, 0, "msg", "login cancelled");
		} else {
			signIn(nextAccount, callback);
		}
	}

	public static void autoLogin(Callback callback) {
		String account = prefs.getString("account", null);
		if (account == null) {
			answer(callback, 0, "msg", "no stored account");
		} else {
			signIn(account, callback);
		}
	}

	public static void logout(Callback callback) {
		prefs.edit().remove("account").commit();
		if (userId == null) {
			answer(callback, 0, "msg", "not logged in");
		} else {
			String id = userId;
			exit();
			answer(callback, 1, "userId", id);
		}
	}

	public static void switchAccount(Callback callback) {
		exit();
		prefs.edit().remove("account").commit();
		login(callback);
	}

	public static void pay(String productId, String extData, Callback callback) {
		if (userId == null) {
			answer(callback, 0, "msg", "not logged in");
			return;
		}
		String orderId = userId + "-" + productId + "-" + (++orderSeq);
		try {
			JSONObject json = new JSONObject().put("result", paid ? 1 : 0).put("orderId", orderId)
					.put("productId", productId).put("extData", extData).put("msg", paid ? "paid" : "unpaid");
			callback.onResult(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void exit() {
		userId = null;
	}

	private static void signIn(String account, Callback callback) {
		userId = String.valueOf(account.hashCode() & 0x7fffffff);
		prefs.edit().putString("account", account).commit();
		try {
			JSONObject json = new JSONObject().put("result", 1).put("userId", userId).put("userName", account)
					.put("token", UUID.randomUUID().toString());
			callback.onResult(json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void answer(Callback callback, int result, String key, String value) {
		try {
			String json = new JSONObject().put("result", result).put(key, value).toString();
			Log.d("ChannelSdk", json);
			callback.onResult(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
