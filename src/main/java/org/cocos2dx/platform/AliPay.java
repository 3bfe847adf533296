/*
 * Turns a JSON order from Lua into a signed order string for the Alipay SDK's PayTask, runs the
 * payment off the UI thread and hands the outcome back to a Lua function. requestAliPay stores the
 * JSON and handler in static fields and builds the order on the UI thread, then starts a worker
 * thread for payV2. callbackLua then moves to the GL thread, reports the status as JSON and
 * releases the handler. init must run first, since both steps dereference mActivity, and a later
 * request overwrites mHandlerID, so only one result can be pending.
 */
package org.cocos2dx.platform;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.thirdsdk.ThirdSdkHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class AliPay {
    public static AppActivity mActivity = null;
    /**
     * A value above zero marks a Lua function still waiting for a result; -1 means none is
     * pending.
     */
    public static int mHandlerID = -1;
    public static String mJsonData = "";

    public static void init(AppActivity appActivity) {
        mActivity = appActivity;
    }

    public static void requestAliPay(String jsonData, int handlerID) {
        mJsonData = jsonData;
        mHandlerID = handlerID;
        Log.d("AliPay", "JsonData = " + jsonData);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If any of the eight keys is missing or totalFee isn't numeric, the JSONException
                // is only printed, so no payment starts and the handler is never called or
                // released.
                try {
                    JSONObject jsonObject = new JSONObject(mJsonData);
                    String Partner = jsonObject.getString("partner");
                    String SellerId = jsonObject.getString("sellerID");
                    String OrderId = jsonObject.getString("outTradeNO");
                    String Subject = jsonObject.getString("subject");
                    String Body = jsonObject.getString("body");
                    Double TotalFee = jsonObject.getDouble("totalFee");
                    String NotifyUrl = jsonObject.getString("notifyURL");
                    String strSign = jsonObject.getString("sign");

                    final String orderInfo = getOrderInfo(Partner, SellerId, OrderId, Subject, Body, TotalFee, NotifyUrl);

                    // TotalFee + "" uses Double's own text, so 12.5 is passed here as "12.5" while
                    // the order string carries "12.50".
                    ThirdSdkHelper.getInstance().setPayInfo(Partner, "alipay", TotalFee + "");

                    String encodeSign = "";
                    try {
                        // Encoding lets the sign sit inside a quoted value of the query-style
                        // string: "+", "/" and "=" become "%2B", "%2F" and "%3D".
                        encodeSign = URLEncoder.encode(strSign, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Log.d("AliPay", "orderInfo = " + orderInfo);

                    final String payInfo = orderInfo + "&sign=\"" + encodeSign + "\"&" + getSignType();


                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(mActivity);
                            // payV2 returns the result map, so it blocks until the payment flow
                            // ends, which is why it runs on this new thread rather than the UI
                            // thread.
                            Map<String, String> result = alipay.payV2(payInfo, true);
                            callbackLua(result);
                            Log.d("AliPay", "payInfo = " + payInfo);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Joins caller and fixed fields as key="value" pairs separated by "&", in this order; the fee
     * is rounded to two decimals, so 12.5 becomes "12.50" and 3.456 becomes "3.46".
     */
    private static String getOrderInfo(String Partner, String SellerId, String OrderId, String Subject, String Body,
                                       Double TotalFee, String NotifyUrl) {
        String orderInfo = "partner=" + "\"" + Partner + "\"";

        orderInfo += "&seller_id=" + "\"" + SellerId + "\"";

        orderInfo += "&out_trade_no=" + "\"" + OrderId + "\"";

        orderInfo += "&subject=" + "\"" + Subject + "\"";

        orderInfo += "&body=" + "\"" + Body + "\"";

        String total_fee = String.format("%.2f", TotalFee);
        orderInfo += "&total_fee=" + "\"" + total_fee + "\"";

        orderInfo += "&notify_url=" + "\"" + NotifyUrl + "\"";

        orderInfo += "&service=\"mobile.securitypay.pay\"";

        orderInfo += "&payment_type=\"1\"";

        orderInfo += "&_input_charset=\"utf-8\"";

        orderInfo += "&it_b_pay=\"30m\"";


        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    private static String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Runs on the GL thread so the Lua bridge is called from the engine's thread; the mHandlerID
     * check plus the reset to -1 after releasing means a handler is invoked at most once.
     */
    public static void callbackLua(final Map<String, String> result) {
        mActivity.runOnGLThread(new Runnable() {
            public void run() {
                if (mHandlerID > 0) {
                    AliPayResult payResult = new AliPayResult(result);
                    JSONObject jsonObject;
                    String resultString  = "";

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    String resultMemo = payResult.getMemo();
                    Log.d("AliPay callbackLua", "resultInfo = " + resultInfo);
                    Log.d("AliPay callbackLua", "resultStatus = " + resultStatus);
                    Log.d("AliPay callbackLua", "resutlMemo = " + resultMemo);
                    // Only the status string "9000" triggers the doReyunPaySuccess report; every
                    // result still goes to Lua.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ThirdSdkHelper.getInstance().doReyunPaySuccess();
                    }

                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("result",resultInfo).put("memo",resultMemo).put("resultStatus",resultStatus);
                        resultString = jsonObject.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // If building the JSON failed, Lua receives the empty string instead of the
                    // result, memo and resultStatus object.
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mHandlerID, resultString);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(mHandlerID);
                    mHandlerID = -1;
                }
            }
        });
    }
}
