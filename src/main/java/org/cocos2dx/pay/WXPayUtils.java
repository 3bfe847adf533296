/*
 * Starts a WeChat payment through a chain of server calls, where each step reads fields an earlier
 * step set on the same instance. requestAppId stores the request details and fetches the app ID
 * for this package. If WeChat is installed, requestPrepayId posts the order details to the server.
 * When the server reports succ 0, doPay packs the returned merchant ID, prepay ID and sign,
 * together with the stored app ID, timestamp and amount, into JSON for WeChatPay.sendPayReq.
 * sendPayReq reads JSON with those keys into a WeChat SDK PayReq, registers the app ID and sends
 * the request.
 */
package org.cocos2dx.pay;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2dx.platform.DouzhiUtils;
import org.cocos2dx.platform.Helper;
import org.cocos2dx.platform.WeChatLogin;
import org.cocos2dx.platform.WeChatPay;
import org.cocos2dx.thirdsdk.ThirdHttpListener;
import org.cocos2dx.thirdsdk.ThirdHttpTask;
import org.cocos2dx.thirdsdk.ThirdSdkHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付统一下单接口
 *
 */
public class WXPayUtils {
	private String mJsonData = "";
    private Context mContext = null;	//上下文
    private long iTimeStamp = 0;	//当前系统的时间戳
    private String userId;
    private String version;
    private int amount = 0;
    private String gameId;
    private String attach;
    
    /**
     * Filled from the server's appid field and later written into the pay JSON by doPay.
     */
    private String appId = "";	//微信公众号ID
    private IWXAPI wxapi = null;	//WeChatApi
    /**
     * Set in sendPayReq from the JSON's appID and used to create and register the WeChat API.
     */
    private String mAppID = "";	//AppId
    
    public void requestAppId(Context context, String userId, String version, int amount, String gameId, String attach) {
    	this.mContext = context;
    	this.userId = userId;
    	this.version = version;
    	this.amount = amount;
    	this.gameId = gameId;
    	this.attach = attach;
    	
    	//SDK包名字符串
    	String packageName = getPackageNameReplacePoint();
    	
    	//向服务器请求微信支付AppID
    	final String url = String.format(WXPayConstants.requestAppIdUrl, packageName);
    	// The URL ends in name= followed by the dot-free package, for example name=abc for a.b.c.
    	DouzhiUtils.DebugLog("向服务器请求微信appID url = " + url);
    	
    	new ThirdHttpTask(this.mContext).doGet(new ThirdHttpListener(){
			@Override
			public void onResponse(String response) {
				DouzhiUtils.DebugLog("向服务器请求微信appID返回数据 response = " + response);
				
				try {
					JSONObject root = new JSONObject(response);
					// Without an appid key, nothing further happens and no message is shown.
					if (root.has("appid")) {
						appId = root.getString("appid");
						
						//如果没有在手机中安装微信客户端，就不能使用微信支付，需要提示手机安装微信客户端
						if (isWXAppInstalled(appId)) {
							// The package string used in the URL is reused as apptype in the order
							// request.
							requestPrepayId(packageName);	//请求服务器获取微信订单号
							
						} else {
							Toast.makeText(mContext, "您还未安装微信，无法使用微信支付", Toast.LENGTH_LONG).show();
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 

			@Override
			public void onCancelled() {
				
			}
    	}, url);
    }
    
    private void requestPrepayId(final String packageStr) {
    	// The timestamp is kept in a field so doPay can reuse it. The nonce and timestamp sent to
    	// the server are therefore the same millisecond value that goes into the pay request.
    	iTimeStamp = System.currentTimeMillis();

    	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    	params.add(new BasicNameValuePair("apptype", packageStr));
    	params.add(new BasicNameValuePair("userId", userId));
    	// Product type and product ID are sent as "0" on every request.
    	params.add(new BasicNameValuePair("proType", "0"));
    	params.add(new BasicNameValuePair("proId", "0"));
    	params.add(new BasicNameValuePair("amount", "" + amount));
    	params.add(new BasicNameValuePair("noncestr", "" + iTimeStamp));
    	params.add(new BasicNameValuePair("timestamp", "" + iTimeStamp));
    	params.add(new BasicNameValuePair("version", version));
    	params.add(new BasicNameValuePair("productId", gameId));
    	params.add(new BasicNameValuePair("attach", attach));
    	
    	//从服务器上去请求微信预支付ID
    	new ThirdHttpTask(mContext).doPost(new ThirdHttpListener(){
			@Override
			public void onResponse(String response) {
				DouzhiUtils.DebugLog("向服务器请求微信支付订单返回数据 response = " + response);
				
				if (response != null && response.length() > 0) {
					try {
						JSONObject root = new JSONObject(response);									
						// Only a succ of 0 continues. Any other value ends the flow with no
						// message, and a missing succ key throws and is only printed.
						if (root.getInt("succ") == 0) {
							doPay(root);
						}							
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onCancelled() {
				
			}
    	}, params, WXPayConstants.requestPrepayIdUrl);
    }
    
    /**
     * 请求微信支付
     */
    private void doPay(JSONObject root) {
		JSONObject payObj = new JSONObject();
		try {
			payObj.put("appID", appId);	//微信appID
			payObj.put("partnerId", root.getString("mchid"));	//商户号
			payObj.put("prepayId", root.getString("prepay_id"));//预支付ID
			// Nonce and timestamp are both the millisecond value from requestPrepayId; for
			// example, 1000 gives "1000" for each.
			payObj.put("nonceStr", iTimeStamp + "");			//随机串（使用时间戳）
			payObj.put("timeStamp", iTimeStamp + "");			//时间戳
			payObj.put("package", "Sign=WXPay");				//扩展字段
			payObj.put("sign", root.getString("sign"));			//签名
			// The amount is carried along so that sendPayReq can record it through setPayInfo.
			payObj.put("amount", amount);						//游戏充值额度
			WeChatPay.sendPayReq(payObj.toString(), 0);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * 微信支付
     */
	private void sendPayReq(String jsonData, final int app_id) {
		mJsonData = jsonData;
		Log.d("WeChatPay", "JsonData = " + mJsonData);
		try {
			JSONObject root = new JSONObject(mJsonData);
			
			// 构造支付请求
			PayReq req = new PayReq();
			req.appId = root.getString("appID");					//微信appID
			req.partnerId = root.getString("partnerId");			//商户号
			req.prepayId = root.getString("prepayId");				//预支付ID
			req.nonceStr = root.getString("nonceStr");				//随机串
			req.timeStamp = root.getString("timeStamp");			//时间戳
			req.packageValue = root.getString("package");			//扩展字段
			req.sign = root.getString("sign");						//签名
			mAppID = req.appId;
			
			Log.d("WeChatPay", "mAppID = " + mAppID);
			Log.d("WeChatPay", "sign = " + req.sign);
			Log.d("WeChatPay", "partnerId = " + req.partnerId );
			Log.d("WeChatPay", "prepayId = " + req.prepayId );
			ThirdSdkHelper.getInstance().setPayInfo(req.partnerId, "weixinpay", root.getString("amount"));
			
			// 注册app到微信并发送支付请求
			wxapi = WXAPIFactory.createWXAPI(mContext, mAppID);
			wxapi.registerApp(mAppID);
			wxapi.sendReq(req);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
     * 得到去除所有点的包名
     * @return 包名（已经去除点的字符串）
     */
    private String getPackageNameReplacePoint() {
    	return Helper.getPackageName().replace(".", "");
    }
    
    /**
     * 判断客户端是否安装了微信
     * @return true：微信已经安装；false：微信未安装
     */
    private boolean isWXAppInstalled(String appID) {
    	boolean result = false;
    	// Only a return value of 1 counts as installed; any other value is treated as not
    	// installed.
    	if (WeChatLogin.isWXAppInstalled(appID) == 1) {
    		result = true;
    	} else {
    		result = false;
    	}
    	return result;
    }
}
