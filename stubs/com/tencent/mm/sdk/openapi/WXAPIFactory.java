/*
 * Stand-in for the WeChat SDK's WXAPIFactory and, behind the IWXAPI it makes, the WeChat app itself.
 * sendReq answers the way WeChat does: it starts the app's <package>.wxapi.WXEntryActivity (sign-in,
 * share) or WXPayEntryActivity (pay) with an intent carrying the answer, and that activity's
 * api.handleIntent hands it to onResp.
 * - sign-in (SendAuth.Req): with the user's answer ERR_OK the code is made from the app id, scope
 *   and state of the request; any other answer comes back as that error code with no code.
 * - share (SendMessageToWX.Req): answers with the user's answer; a message whose object fails
 *   checkArgs (empty url, missing image file) is refused (sendReq false, nothing started).
 * - pay (PayReq): answers ERR_USER_CANCEL (unpaid) unless setPaid(true).
 * Settable state: setWXAppInstalled (installed by default; when not, sendReq sends nothing),
 * setUserAnswer (what the user does on WeChat's sign-in or share page, ERR_OK by default),
 * setPaid (false by default).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static boolean installed = true;
	private static int userAnswer = BaseResp.ErrCode.ERR_OK;
	private static boolean paid = false;

	public static void setWXAppInstalled(boolean value) {
		installed = value;
	}

	public static void setUserAnswer(int errCode) {
		userAnswer = errCode;
	}

	public static void setPaid(boolean value) {
		paid = value;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, true);
	}

	/**
	 * checkSignature is ignored here, while the real SDK uses it to check the WeChat app's
	 * signature.
	 */
	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return installed;
			}

			@Override
			public boolean isWXAppInstalled() {
				return installed;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!installed) {
					return false;
				}
				BaseResp resp;
				if (req instanceof SendAuth.Req) {
					SendAuth.Req auth = (SendAuth.Req) req;
					SendAuth.Resp authResp = new SendAuth.Resp();
					authResp.state = auth.state;
					authResp.errCode = userAnswer;
					if (userAnswer == BaseResp.ErrCode.ERR_OK) {
						authResp.code = appId + "_" + auth.scope + "_" + auth.state;
					}
					resp = authResp;
				} else if (req instanceof SendMessageToWX.Req) {
					SendMessageToWX.Req share = (SendMessageToWX.Req) req;
					if (share.message == null || !share.message.mediaObject.checkArgs()) {
						return false;
					}
					resp = new SendMessageToWX.Resp();
					resp.errCode = userAnswer;
				} else {
					PayResp payResp = new PayResp();
					payResp.prepayId = ((PayReq) req).prepayId;
					payResp.errCode = paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
					resp = payResp;
				}
				resp.transaction = req.transaction;
				Bundle extras = new Bundle();
				resp.toBundle(extras);
				Intent intent = new Intent();
				String entry = resp instanceof PayResp ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
				intent.setClassName(context.getPackageName(), context.getPackageName() + entry);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtras(extras);
				Log.d("WeChat", "answer type " + resp.getType() + " errCode " + resp.errCode + " to " + intent.getComponent());
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent.getExtras();
				if (extras == null || !extras.containsKey("_wxapi_command_type")) {
					return false;
				}
				int type = extras.getInt("_wxapi_command_type");
				BaseResp resp = type == 1 ? new SendAuth.Resp() : type == 2 ? new SendMessageToWX.Resp() : new PayResp();
				resp.fromBundle(extras);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
