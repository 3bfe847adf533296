/*
 * Runs in order: the ad server with its config and the pay server come up, then the launch, then
 * two seconds for start-up traffic. Login, pay, video and word-filter calls follow, then twenty
 * seconds for answers to reach Cocos2dxLuaJavaBridge.answers, and finally both servers are
 * stopped.
 */
package org.cocos2dx.lua;

import android.view.View;
import com.peldevik.dz.klmj.zy.R;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.platform.Helper;
import org.cocos2dx.stubserver.AdServer;
import org.cocos2dx.stubserver.PayServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches AppActivity under Robolectric with the stand-in servers, makes a few
 * of the calls the Lua scripts make, and prints what reaches Lua. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestApp.startAdServer(TestApp.resource("/ad-config.json"));
        PayServer.start();
        AppActivity activity = TestApp.launch();
        System.out.println("AppActivity started; web view overlay "
                + (activity.findViewById(R.id.web_view_id).getVisibility() == View.GONE ? "hidden" : "shown"));
        System.out.println("project " + Helper.getProjectId() + ", channel " + Helper.getChanelID()
                + ", version " + Helper.getCurrentVersion() + ", ads tag " + Helper.getOPPOAdsTag());
        TestApp.run(2000);
        System.out.println("ad server got: " + AdServer.requests());

        // Each call passes its own trailing number, 1 to 4. Elsewhere in these tests, Helper's
        // answers to Lua begin with the number passed, which keeps them apart in the printed list.
        Helper.cmgeLogin("{}", 1);
        Helper.tencentLogin(2, 2);
        Helper.cmgePay("{\"payType\":1,\"userId\":7,\"propsType\":1,\"propsId\":3,\"partner\":\"p1\",\"sellerID\":\"s1\","
                + "\"outTradeNO\":\"o1\",\"subject\":\"gems\",\"body\":\"60 gems\",\"totalFee\":6,\"notifyURL\":\"n\",\"sign\":\"x\"}", 3);
        Helper.loadVideo(4);
        System.out.println("filtered: " + Helper.getFillterWords("不要用外挂"));
        // The long wait gives network round trips time to finish, and TestApp.run also builds each
        // activity these calls start.
        TestApp.run(20000);
        System.out.println("Lua got: " + Cocos2dxLuaJavaBridge.answers);
        PayServer.stop();
        AdServer.stop();
    }
}
