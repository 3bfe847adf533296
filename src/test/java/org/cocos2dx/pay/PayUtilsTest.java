/*
 * Drives AliPayUtils and WXPayUtils from an order request, through calls to the pay server, to
 * AliPay's order JSON, Tracker's payStart events or a toast. Every test starts with the servers
 * up, pay requests cleared, a launched activity, AliPay.mJsonData empty and Tracker's events
 * cleared. Afterwards the pay server is stopped and the WX install flag is restored, since both
 * are static.
 */
package org.cocos2dx.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tracking.sdk.Tracker;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import javax.net.ssl.SSLContext;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.TestApp;
import org.cocos2dx.platform.AliPay;
import org.cocos2dx.stubserver.PayServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayUtilsTest {
    private AppActivity activity;

    @Before
    public void launch() throws Exception {
        TestApp.startAdServer(TestApp.resource("/ad-config.json"));
        PayServer.start();
        // The request list is static, so entries left by an earlier test would shift the indexes
        // checked below.
        PayServer.REQUESTS.clear();
        activity = TestApp.launch();
        AliPay.mJsonData = "";
        Tracker.EVENTS.clear();
    }

    @After
    public void reset() {
        // weChatNotInstalledShowsItsMessage sets this static flag false, so it is set back for
        // later tests.
        WXAPIFactory.setWXAppInstalled(true);
        PayServer.stop();
    }

    @Test
    public void requestPrepayIdGoesThroughPayServerToAliPay() throws Exception {
        new AliPayUtils().requestPrepayId(activity, "7", "3.3.8.1", 6, "g1", "gems");
        TestApp.run(2000);
        assertEquals(1, PayServer.REQUESTS.size());
        String request = PayServer.REQUESTS.get(0);
        assertTrue(request, request.startsWith("/NewMJLogin/alasinfo apptype=compeldevikhlzrmjscbjinli&total_fee=6&"));

        JSONObject order = new JSONObject(AliPay.mJsonData);
        // The trade number is gems, user 7, two zeros, a run of digits, then the version and
        // product, all joined by underscores. The digits differ from call to call, so only their
        // shape is matched.
        assertTrue(order.getString("outTradeNO"), order.getString("outTradeNO").matches("gems__7_0_0_\\d+_3\\.3\\.8\\.1_g1"));
        assertTrue(request.contains("out_trade_no=" + order.getString("outTradeNO") + "&"));
        // The integer amount 6 appears here with two decimals, while the tracking event carries
        // 6.0.
        assertEquals("6.00", order.getString("totalFee"));
        assertEquals("product g1", order.getString("subject"));
        assertTrue(Tracker.EVENTS.contains("payStart:" + order.getString("partner") + ",alipay,6.0"));
    }

    @Test
    public void requestAppIdGoesThroughPayServerToWeChatPay() throws Exception {
        new WXPayUtils().requestAppId(activity, "7", "3.3.8.1", 6, "g1", "gems");
        TestApp.run(2000);
        // WXPayUtils sends two requests: first the app info by name, then the order with user 7,
        // product type and id 0, and amount 6.
        assertEquals("/NewMJLogin/wxasinfo name=compeldevikhlzrmjscbjinli", PayServer.REQUESTS.get(0));
        assertTrue(PayServer.REQUESTS.get(1),
                PayServer.REQUESTS.get(1).startsWith("/NewMJLogin/wxasorder apptype=compeldevikhlzrmjscbjinli&userId=7&proType=0&proId=0&amount=6&"));
        assertEquals(1, Tracker.EVENTS.size());
        // Unlike the AliPay event, which carries the order's partner, this event starts with a
        // ten-digit number beginning with 1, and the amount has no decimals.
        assertTrue(Tracker.EVENTS.get(0), Tracker.EVENTS.get(0).matches("payStart:1\\d{9},weixinpay,6"));
    }

    @Test
    public void emptyOrUnparsableServerAnswerStopsTheFlow() throws Exception {
        // The pay server answers an order of no amount with an empty body.
        new AliPayUtils().requestPrepayId(activity, "7", "3.3.8.1", 0, "g1", "gems");
        TestApp.run(1000);
        assertEquals(1, PayServer.REQUESTS.size());

        // A server that answers a page that is not JSON, as a proxy in front of a failed one would.
        PayServer.stop();
        // Binds the pay server's port, so both utils reach this server without any other change.
        HttpsServer garbage = HttpsServer.create(new InetSocketAddress("127.0.0.1", PayServer.PORT), 0);
        garbage.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        AtomicInteger hits = new AtomicInteger();
        garbage.createContext("/", ex -> {
            hits.incrementAndGet();
            byte[] page = "<html>502 Bad Gateway</html>".getBytes("UTF-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        garbage.start();
        try {
            new AliPayUtils().requestPrepayId(activity, "7", "3.3.8.1", 6, "g1", "gems");
            new WXPayUtils().requestAppId(activity, "7", "3.3.8.1", 6, "g1", "gems");
            TestApp.run(2000);
        } finally {
            garbage.stop(0);
        }
        // Each util reached this server once, so the missing order, events and toast below come
        // from rejecting the page, not from a failed request.
        assertEquals(2, hits.get());
        assertEquals("", AliPay.mJsonData);
        assertTrue(Tracker.EVENTS.toString(), Tracker.EVENTS.isEmpty());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatNotInstalledShowsItsMessage() throws Exception {
        WXAPIFactory.setWXAppInstalled(false);
        new WXPayUtils().requestAppId(activity, "7", "3.3.8.1", 6, "g1", "gems");
        TestApp.run(2000);
        assertEquals("您还未安装微信，无法使用微信支付", ShadowToast.getTextOfLatestToast());
        // The install check comes after the first request: one request goes out but no order does.
        assertEquals(1, PayServer.REQUESTS.size());
        assertTrue(Tracker.EVENTS.isEmpty());
    }
}
