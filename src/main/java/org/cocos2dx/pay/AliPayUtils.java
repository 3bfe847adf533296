/*
 * Runs an Alipay payment in two stages. requestPrepayId stores the request details in fields,
 * builds an order number from them and posts everything to the server. Its response handler passes
 * the returned partner, seller, subject, body, notify URL and sign through doPay, which hands them
 * as JSON to AliPay.requestAliPay. requestAliPay separately reads JSON with the same keys doPay
 * writes. It turns that JSON into the quoted key=value string built by getOrderInfo and
 * getSignType, then runs the Alipay SDK PayTask with it on a new thread.
 */
package org.cocos2dx.pay;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2dx.platform.AliPay;
import org.cocos2dx.platform.AliPayResult;
import org.cocos2dx.platform.DouzhiUtils;
import org.cocos2dx.platform.Helper;
import org.cocos2dx.thirdsdk.ThirdHttpListener;
import org.cocos2dx.thirdsdk.ThirdHttpTask;
import org.cocos2dx.thirdsdk.ThirdSdkHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付工具类
 */
public class AliPayUtils {

	private String mJsonData = "";
    private Activity mContext = null;	//上下文
    private String userId;		//用户ID
    private String version;		//游戏版本号
    private long iTimeStamp = 0;		//时间戳
    private int amount = 0;				//要充值的额度
    /**
     * outTradeNO and amount are read again in doPay when the server answers, so they hold whatever
     * the latest requestPrepayId call on this instance set.
     */
    private String outTradeNO;		//外部交易订单号
    private String gameId;			//游戏ID
    private String attach;			//附加内容
    
	/**
	 * 支付宝支付请求外部交易号
	 */
	public void requestPrepayId(Activity context, String userId, String version, int amount, String gameId, String attach) {
		this.mContext = context;
		this.userId = userId;
		this.version = version;
		this.amount = amount;
		this.gameId = gameId;
		this.attach = attach;
		// The timestamp and the fields above must be set before getOutTradeNo runs, because the
		// order number is built from them.
		iTimeStamp = System.currentTimeMillis();
		outTradeNO = getOutTradeNo();//生成外部交易订单号
		
		// Dots are stripped from the package name to form the apptype value; for example, a.b.c
		// becomes abc.
		String packageStr = Helper.getPackageName().replace(".", "");
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apptype", packageStr));
		// The amount is sent as a plain integer string, and doPay later formats the same value
		// with ".00" appended.
		params.add(new BasicNameValuePair("total_fee", "" + amount));
		params.add(new BasicNameValuePair("out_trade_no", outTradeNO));
		params.add(new BasicNameValuePair("device", "android"));
		params.add(new BasicNameValuePair("productId", gameId));
		params.add(new BasicNameValuePair("attach", attach));
		DouzhiUtils.DebugLog("向服务器请求支付宝订单参数 params = " + params.toString());

    	//从服务器上去请求获取外部交易号信息之后发起支付宝的请求
    	new ThirdHttpTask(mContext).doPost(new ThirdHttpListener(){
			@Override
			public void onResponse(String response) {
				DouzhiUtils.DebugLog("向服务器请求支付宝订单返回数据 response = " + response);
				
				// A null or empty response is ignored and unparsable JSON is only printed, so in
				// either case no payment starts and the caller gets no signal.
				if (response != null && response.length() > 0) {
					try {
						JSONObject root = new JSONObject(response);
						doPay(root);
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onCancelled() {
				
			}
    	}, params, AliPayConstants.requestPrepayIdUrl);
	}
	
	/**
	 * 生成交易订单号
	 */
	private String getOutTradeNo() {
		// Example: attach X, userId 42, timestamp 1000, version 1.0 and gameId 7 give
		// X__42_0_0_1000_1.0_7.
		StringBuffer sb = new StringBuffer();
		sb.append(attach);
		sb.append("__");
		sb.append(userId);
		sb.append("_");
		sb.append("0");
		sb.append("_");
		sb.append("0");
		sb.append("_");
		sb.append(iTimeStamp);
		sb.append("_");
		sb.append(version);
		sb.append("_");
		sb.append(gameId);
		return sb.toString();
	}
	
	/**
	 * 请求支付宝支付
	 */
	private void doPay(JSONObject root) {
		// Keys are renamed on the way: seller_id becomes sellerID and notify_url becomes
		// notifyURL, which are the names requestAliPay reads. A missing key throws before anything
		// is sent, and that exception is only printed.
		JSONObject payObj = new JSONObject();
		try {
			payObj.put("partner", root.getString("partner"));	//参数partner
			payObj.put("sellerID", root.getString("seller_id"));//参数seller
			payObj.put("outTradeNO", outTradeNO);				//外部订单号
			payObj.put("subject", root.getString("subject"));	//商品名称
			payObj.put("body", root.getString("body"));			//商品描述
            // Example: amount 6 becomes "6.00", which requestAliPay reads back with getDouble.
            payObj.put("totalFee", String.format("%d.00", amount)); 		//单位：元
            payObj.put("notifyURL", root.getString("notify_url"));	//网站的回调URL
            payObj.put("sign", root.getString("sign"));				//参数sign
            AliPay.requestAliPay(payObj.toString(), 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * 发起支付请求
     */
	public void requestAliPay(String jsonData, final int app_id) {
		mJsonData = jsonData;
		Log.d("AliPay", "JsonData = " + mJsonData);
		try {
			JSONObject root = new JSONObject(mJsonData);
			
			String partner = root.getString("partner");			//参数partnerID
			String seller = root.getString("sellerID");			//参数sellerID
			String out_trade_no = root.getString("outTradeNO");	//参数外部交易订单id
			String subject = root.getString("subject");			//商品名称
			String body = root.getString("body");				//商品描述
			// getDouble also accepts the string form that doPay writes, such as "6.00".
			Double price = root.getDouble("totalFee");			//要支付的价格
			String notifyURL = root.getString("notifyURL");		//回调消息返回地址
			String rawSign = root.getString("sign");		//参数sign
			
			final String orderInfo = getOrderInfo(partner, seller, out_trade_no, subject, body, price, notifyURL);
			// The price is recorded as the Double's text, for example 6.0, not the two-decimal
			// form used in the order string.
			ThirdSdkHelper.getInstance().setPayInfo(partner, "alipay", price + "");
			
			String sign = "";
		    try {
		    	// Only the signature is URL-encoded. If encoding fails, sign stays empty and the
		    	// order is still sent.
		    	sign = URLEncoder.encode(rawSign, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		    Log.d("AliPay", "orderInfo = " + orderInfo);
			// 完整的符合支付宝参数规范的订单信息
			final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
					+ getSignType();

			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					PayTask alipay = new PayTask(mContext);
					// payV2 is passed true as its second argument. Its result map is only wrapped
					// and logged; it is not returned or passed on.
					Map<String, String> result = alipay.payV2(payInfo, true);
					AliPayResult aliPayResult = new AliPayResult(result);
					DouzhiUtils.DebugLog("AliPay result = " + aliPayResult.toString());
					Log.d("AliPay", "payInfo = " + payInfo);
				}
			};

			// 在子线程中发起支付
			new Thread(payRunnable).start();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String getOrderInfo(String partner,
			String seller,
			String outTradeNo,
			String subject,
			String body,
			Double price,
			String notifyURL) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + partner + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + seller + "\"";

		
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + String.format("%.2f", price) + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + notifyURL + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Fields appear in a fixed order with each value in double quotes and inserted as given.
		// Example: partner="p"&seller_id="s"&…&total_fee="6.00"&…&return_url="m.alipay.com".
		return orderInfo;
	}

    /**
     * get the sign type we use. 获取签名方式
    **/
    private String getSignType() {
		// This is appended after the sign field to complete payInfo.
		return "sign_type=\"RSA\"";
	}


}
