/*
 * Stand-in for the Alipay SDK's PayTask (billing): payV2 takes the order string the app built
 * (key="value" pairs joined by &, signed) and answers the result map {resultStatus, result, memo}.
 * It answers unpaid (resultStatus 6001, user cancelled) unless setPaid(true) was called; an order
 * without out_trade_no, total_fee or sign answers 4000 (order error). A paid answer's result names
 * the order's out_trade_no, total_fee and seller_id.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTask {
	private static boolean paid = false;

	public static void setPaid(boolean value) {
		paid = value;
	}

	public PayTask(Activity activity) {
	}

	/**
	 * Returns at once from the paid flag. The Alipay SDK's payV2 blocks while the user pays.
	 */
	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> order = new HashMap<String, String>();
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo);
		while (m.find()) {
			order.put(m.group(1), m.group(2));
		}
		Map<String, String> result = new HashMap<String, String>();
		result.put("result", "");
		if (isEmpty(order.get("out_trade_no")) || isEmpty(order.get("total_fee")) || isEmpty(order.get("sign"))) {
			result.put("resultStatus", "4000");
			result.put("memo", "order info error");
		} else if (!paid) {
			result.put("resultStatus", "6001");
			result.put("memo", "user cancelled");
		} else {
			try {
				JSONObject paidOrder = new JSONObject().put("out_trade_no", order.get("out_trade_no"))
						.put("total_amount", order.get("total_fee")).put("seller_id", order.get("seller_id"));
				result.put("result", new JSONObject().put("alipay_trade_app_pay_response", paidOrder).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			result.put("resultStatus", "9000");
			result.put("memo", "");
		}
		Log.d("Alipay", "payV2 " + order.get("out_trade_no") + " -> " + result);
		return result;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
