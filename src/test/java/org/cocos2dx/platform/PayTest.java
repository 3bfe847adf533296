/*
 * Drives Helper.cmgePay for payType 3, 1 and 2 from a signed-in app, then checks two things: the
 * JSON each handler id receives in Cocos2dxLuaJavaBridge.answers, and the events Tracker.EVENTS
 * records. Every test starts from the login in the setup, with both lists emptied, so answer()
 * only sees pay results. The paid test flips the static setPaid flags of ChannelSdk, PayTask and
 * WXAPIFactory and puts them back in a finally block, because the other tests rely on the unpaid
 * answers. callbackInfo() runs a channel pay with extra order fields and returns the extData it
 * carries back.
 */
package org.cocos2dx.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.PayTask;
import com.channel.sdk.ChannelSdk;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tracking.sdk.Tracker;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.TestApp;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void launch() throws Exception {
        TestApp.startAdServer(TestApp.resource("/ad-config.json"));
        TestApp.launch();
        // Handler 1 is used for the login so it never collides with the ids 3 to 14 the tests wait
        // on.
        Helper.cmgeLogin("{}", 1);
        TestApp.run(300);
        // Both lists are emptied after the login has run, so the login's answer and events cannot
        // satisfy or break the checks below.
        Cocos2dxLuaJavaBridge.answers.clear();
        Tracker.EVENTS.clear();
    }

    /** What Lua got for the handler (its only answer). */
    private static JSONObject answer(int handler) throws Exception {
        String found = null;
        for (String a : Cocos2dxLuaJavaBridge.answers) {
            // The colon in the prefix keeps handler 1 from matching an answer such as "11:{...}",
            // since "1:" is not a prefix of "11:".
            if (a.startsWith(handler + ":")) {
                // A second answer for the same id fails here, so a handler answered twice is
                // caught instead of the later answer silently winning.
                assertEquals("one answer for " + handler, null, found);
                // Only the first colon splits the id from the payload, so colons inside the JSON
                // are kept.
                found = a.substring(a.indexOf(':') + 1);
            }
        }
        return new JSONObject(found);
    }

    @Test
    public void eachPayTypeReachesItsPayAndLuaGetsUnpaid() throws Exception {
        Helper.cmgePay("{\"payType\":3,\"userId\":7,\"strFeedId\":\"gems60\"}", 3);
        TestApp.run(500);
        JSONObject channel = answer(3);
        assertEquals(0, channel.getInt("result"));
        assertEquals("gems60", channel.getString("productId"));
        assertEquals("unpaid", channel.getString("msg"));

        Helper.cmgePay("{\"payType\":1,\"userId\":7,\"partner\":\"p1\",\"sellerID\":\"s1\",\"outTradeNO\":\"o1\","
                + "\"subject\":\"gems\",\"body\":\"60 gems\",\"totalFee\":6,\"notifyURL\":\"n\",\"sign\":\"x\"}", 4);
        TestApp.run(1000);
        JSONObject ali = answer(4);
        assertEquals("6001", ali.getString("resultStatus"));
        assertEquals("user cancelled", ali.getString("memo"));
        assertEquals("", ali.getString("result"));
        // Totals are tracked as the pay call formats them: totalFee 6 on the payType 1 route
        // appears as "6.0", while amount 6 on the payType 2 route stays "6".
        assertTrue(Tracker.EVENTS.contains("payStart:p1,alipay,6.0"));

        Helper.cmgePay("{\"payType\":2,\"userId\":7,\"appID\":\"wxa1\",\"partnerId\":\"m1\",\"prepayId\":\"pp1\","
                + "\"nonceStr\":\"n1\",\"timeStamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\",\"amount\":6}", 5);
        TestApp.run(1000);
        assertEquals(0, answer(5).getInt("result"));
        assertTrue(Tracker.EVENTS.contains("payStart:m1,weixinpay,6"));
        // The payType 2 handler is released once it has been answered.
        assertTrue(Cocos2dxLuaJavaBridge.released.contains(5));
    }

    @Test
    public void paidBranchesAnswerLuaPaidAndTrackSuccess() throws Exception {
        WXAPIFactory.setPaid(true);
        PayTask.setPaid(true);
        ChannelSdk.setPaid(true);
        try {
            Helper.cmgePay("{\"payType\":2,\"userId\":7,\"appID\":\"wxa1\",\"partnerId\":\"m1\",\"prepayId\":\"pp1\","
                    + "\"nonceStr\":\"n1\",\"timeStamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\",\"amount\":6}", 5);
            TestApp.run(1000);
            // With the flag set, the same request that answered result 0 in the other test now
            // answers 1, and the tracked event changes from payStart to paySuccess.
            assertEquals(1, answer(5).getInt("result"));
            assertTrue(Tracker.EVENTS.contains("paySuccess:m1,weixinpay,6"));

            Helper.cmgePay("{\"payType\":1,\"userId\":7,\"partner\":\"p1\",\"sellerID\":\"s1\",\"outTradeNO\":\"o1\","
                    + "\"subject\":\"gems\",\"body\":\"60 gems\",\"totalFee\":6,\"notifyURL\":\"n\",\"sign\":\"x\"}", 4);
            TestApp.run(1000);
            // PayTask answers 9000 only when paid and the order carries out_trade_no, total_fee
            // and sign; a missing one would give 4000 instead.
            assertEquals("9000", answer(4).getString("resultStatus"));
            assertTrue(Tracker.EVENTS.contains("paySuccess:p1,alipay,6.0"));

            Helper.cmgePay("{\"payType\":3,\"userId\":7,\"strFeedId\":\"gems60\"}", 3);
            TestApp.run(500);
            JSONObject channel = answer(3);
            assertEquals(1, channel.getInt("result"));
            assertEquals("paid", channel.getString("msg"));
        } finally {
            WXAPIFactory.setPaid(false);
            PayTask.setPaid(false);
            ChannelSdk.setPaid(false);
        }
    }

    /** The callback info the channel pay carries back (its extData). */
    private static String callbackInfo(String order, int handler) throws Exception {
        // The order string is spliced in as extra JSON members after strFeedId, so it must be
        // comma-separated "key":value pairs without braces.
        Helper.cmgePay("{\"payType\":3,\"userId\":7,\"strFeedId\":\"gems60\"," + order + "}", handler);
        TestApp.run(300);
        return answer(handler).getString("extData");
    }

    @Test
    public void callbackInfoClearedForNoPropsElseHoldsOrderAndVersion() throws Exception {
        // A propsType of -1, or a missing propsId as on the next line, both leave extData empty.
        assertEquals("", callbackInfo("\"propsType\":-1,\"propsId\":3,\"version\":\"2.0\"", 11));
        assertEquals("", callbackInfo("\"propsType\":1,\"version\":\"2.0\"", 12));

        JSONObject info = new JSONObject(callbackInfo("\"propsType\":1,\"propsId\":3,\"version\":\"\"", 13));
        assertEquals(1008, info.getInt("projectId"));
        assertEquals("7", info.getString("userId"));
        assertEquals(1, info.getInt("proType"));
        assertEquals(3, info.getInt("proId"));
        assertEquals("3.3.8.1", info.getString("version"));

        // A non-empty version passes through unchanged.
        assertEquals("2.0", new JSONObject(callbackInfo("\"propsType\":1,\"propsId\":3,\"version\":\"2.0\"", 14))
                .getString("version"));
    }
}
