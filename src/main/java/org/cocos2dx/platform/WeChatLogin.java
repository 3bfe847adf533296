package org.cocos2dx.platform;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.thirdsdk.ThirdSdkHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat sign-in and share. WXEntryActivity answers through handler: what=1 with the sign-in
 * code, what=2 with "shareSucc" for a share, or with no bundle for any failure. Lua gets
 * {"result":1,"code":...}, {"result":1} or {"result":0} under the handler id of the request.
 */
public class WeChatLogin {
	public static String mAppID = "";
	/**
	 * One pending request at a time: login, share and WeChatPay each overwrite this id.
	 */
	static int mHandlerId = -1;
	private static IWXAPI api;

	public static Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = (Bundle) msg.obj;
			JSONObject result = new JSONObject();
			try {
				// A null bundle means failure; only what=1 adds the sign-in code.
				result.put("result", bundle == null ? 0 : 1);
				if (msg.what == 1) {
					result.put("code", bundle.getString("code"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ThirdSdkHelper.getInstance().callbackLua(mHandlerId, result.toString());
			// Reset after answering. ThirdSdkHelper drops answers for ids of 0 or below, so a
			// stray second message reaches no Lua function.
			mHandlerId = -1;
		}
	};

	public static void init(Context context) {
		mAppID = context.getString(com.peldevik.dz.klmj.zy.R.string.wx_app_id);
		api = WXAPIFactory.createWXAPI(context, mAppID, true);
		api.registerApp(mAppID);
	}

	public static int isWXAppInstalled(String appId) {
		return WXAPIFactory.createWXAPI(Cocos2dxActivity.getContext(), appId).isWXAppInstalled() ? 1 : 0;
	}

	public static void login(int handlerId) {
		mHandlerId = handlerId;
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// Uses the current time as state, so each request differs.
		req.state = String.valueOf(System.currentTimeMillis());
		if (!api.sendReq(req)) {
			// When WeChat cannot take the request, Lua still gets result 0.
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Shares the web page url, or the image file imgPath when url is null; scene 0 a chat, 1 the moments.
	 */
	public static void share(int handlerId, String title, String desc, String url, String imgPath, int scene) {
		mHandlerId = handlerId;
		WXImageObject img = new WXImageObject();
		img.imagePath = imgPath;
		// A url wins; the image path is used only when url is null.
		WXMediaMessage msg = new WXMediaMessage(url != null ? new WXWebpageObject(url) : img);
		msg.title = title;
		msg.description = desc;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "share" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		if (!api.sendReq(req)) {
			handler.sendEmptyMessage(2);
		}
	}
}
