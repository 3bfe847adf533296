package org.cocos2dx.platform;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.thirdsdk.ThirdSdkHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the WeChat pay request made from the order JSON (appID, partnerId, prepayId, nonceStr,
 * timeStamp, package, sign, amount). WeChat's answer comes back through WXPayEntryActivity and
 * WeChatLogin.handler, which answers Lua under handlerId.
 */
public class WeChatPay {
	public static void sendPayReq(String jsonData, int handlerId) {
		try {
			// Any missing key throws and ends here with a printed trace, before any request is
			// sent.
			JSONObject root = new JSONObject(jsonData);
			PayReq req = new PayReq();
			req.appId = root.getString("appID");
			req.partnerId = root.getString("partnerId");
			req.prepayId = root.getString("prepayId");
			req.nonceStr = root.getString("nonceStr");
			req.timeStamp = root.getString("timeStamp");
			req.packageValue = root.getString("package");
			req.sign = root.getString("sign");
			// Stored before sending so the later pay-success report carries this order.
			ThirdSdkHelper.getInstance().setPayInfo(req.partnerId, "weixinpay", root.getString("amount"));
			// Set before sendReq so the failure message below answers this handler.
			WeChatLogin.mHandlerId = handlerId;
			IWXAPI api = WXAPIFactory.createWXAPI(Cocos2dxActivity.getContext(), req.appId);
			api.registerApp(req.appId);
			if (!api.sendReq(req)) {
				WeChatLogin.handler.sendEmptyMessage(2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
