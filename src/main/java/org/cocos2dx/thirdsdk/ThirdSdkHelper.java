/*
 * One shared object routes the game's platform requests. Account calls go to ChannelSdk with a
 * callback that relays its JSON to Lua. WeChat sign-in, share and pay go through WeChatLogin and
 * WeChatPay, Alipay goes through AliPay, and tracking events go to Tracker. mPayInfo links
 * setPayInfo, which records a payment's start, to doReyunPaySuccess, which reports the same text
 * on success. The success event therefore carries whichever payment was set last.
 */
package org.cocos2dx.thirdsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.channel.sdk.ChannelSdk;
import com.tracking.sdk.Tracker;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.platform.AliPay;
import org.cocos2dx.platform.Helper;
import org.cocos2dx.platform.PayOrders;
import org.cocos2dx.platform.WeChatLogin;
import org.cocos2dx.platform.WeChatPay;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands Helper's sign-in, share, pay and tracking calls to the channel SDK, WeChat, Alipay and the
 * tracking SDK. Every answer reaches Lua on the GL thread under the handler id of the call.
 */
public class ThirdSdkHelper {
	private static ThirdSdkHelper instance;
	/**
	 * "" until setPayInfo runs, so a success reported before any start sends empty text.
	 */
	private String mPayInfo = "";

	public static ThirdSdkHelper getInstance() {
		if (instance == null) {
			instance = new ThirdSdkHelper();
		}
		return instance;
	}

	public void callbackLua(final int handlerId, final String result) {
		Helper.mAppActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// Ids of 0 or below are skipped, such as WeChatLogin's reset value -1. A positive
				// id is released after its one answer.
				if (handlerId > 0) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(handlerId, result);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(handlerId);
				}
			}
		});
	}

	private ChannelSdk.Callback answer(final int handlerId) {
		// Ties the channel SDK's JSON answer to the Lua handler that made the call.
		return new ChannelSdk.Callback() {
			@Override
			public void onResult(String json) {
				callbackLua(handlerId, json);
			}
		};
	}

	public void doSdkInit(Activity activity) {
		ChannelSdk.init(activity);
		WeChatLogin.init(activity);
	}

	public int canAutoLogin(Activity activity) {
		return ChannelSdk.hasStoredAccount() ? 1 : 0;
	}

	public void doSdkLogin(Activity activity, String exData, int handlerId) {
		ChannelSdk.login(answer(handlerId));
	}

	public void doSdkAutoLogin(Activity activity, int handlerId) {
		ChannelSdk.autoLogin(answer(handlerId));
	}

	public void doSdkQuit(Activity activity) {
		// Logout and switch take Helper's current handler id rather than one passed in.
		ChannelSdk.logout(answer(Helper.getInstance().getCurHandlerId()));
	}

	public void doSdkSwitch(Activity activity) {
		ChannelSdk.switchAccount(answer(Helper.getInstance().getCurHandlerId()));
	}

	public void displayReLoginView(Activity activity, int handlerId) {
		// Shows the same channel login as doSdkLogin.
		ChannelSdk.login(answer(handlerId));
	}

	public void doQQWXLogin(Activity activity, int handlerId) {
		WeChatLogin.login(handlerId);
	}

	/**
	 * data: title, des, shareScene and url (a web page) or path (an image file).
	 */
	public void doSdkShare(Activity activity, int handlerId, int type, String data) {
		try {
			JSONObject json = new JSONObject(data);
			// A missing title, des or shareScene throws JSONException, which is logged, and no
			// answer reaches Lua. optString with a null fallback leaves url null when absent,
			// which makes WeChatLogin share the image.
			WeChatLogin.share(handlerId, json.getString("title"), json.getString("des"), json.optString("url", null),
					json.optString("path", null), json.getInt("shareScene"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void doSdkPay(Activity activity, PayOrders order, int handlerId) {
		// The channel SDK receives only the order's strFeedId and callbackInfo.
		ChannelSdk.pay(order.getDzStrFeedId(), order.getDzCallbackInfo(), answer(handlerId));
	}

	public void doAliPay(Activity activity, String jsonData, int handlerId) {
		AliPay.requestAliPay(jsonData, handlerId);
	}

	public void doWXPay(Activity activity, String jsonData, int handlerId) {
		WeChatPay.sendPayReq(jsonData, handlerId);
	}

	public void setPayInfo(String partner, String payType, String amount) {
		// Joined with commas: ("p1", "weixinpay", "6") gives "p1,weixinpay,6".
		mPayInfo = partner + "," + payType + "," + amount;
		Tracker.track("payStart", mPayInfo);
	}

	public void doReyunPaySuccess() {
		Tracker.track("paySuccess", mPayInfo);
	}

	public void doReyunRegister(Activity activity, String data) {
		Tracker.track("register", data);
	}

	public void doReyunLogin(Activity activity, String data) {
		Tracker.track("login", data);
	}

	public void doPddRegisterType(Activity activity, String data) {
		Tracker.track("pddRegisterType", data);
	}

	public void doAppJump(Activity activity, String url) {
		// With no app to handle the uri, startActivity throws ActivityNotFoundException to the
		// caller.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void onDestroy(Activity activity) {
		ChannelSdk.exit();
		// The exit event carries the package name and is sent after the channel SDK exits.
		Tracker.track("exit", Helper.getPackageName());
	}
}
