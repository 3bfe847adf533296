package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.peldevik.dz.klmj.zy.R;
import java.time.Duration;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.platform.Helper;
import org.cocos2dx.stubserver.AdServer;
import org.cocos2dx.stubserver.PayServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start: launches AppActivity under Robolectric with the stand-in servers, makes a few
 * of the calls the Lua scripts make, and prints what reaches Lua. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppActivityTest.startAdServer();
        PayServer.start();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("AppActivity started; web view overlay "
                + (activity.findViewById(R.id.web_view_id).getVisibility() == View.GONE ? "hidden" : "shown"));
        System.out.println("project " + Helper.getProjectId() + ", channel " + Helper.getChanelID()
                + ", version " + Helper.getCurrentVersion() + ", ads tag " + Helper.getOPPOAdsTag());
        run(2);
        System.out.println("ad server got: " + AdServer.requests());

        Helper.cmgeLogin("{}", 1);
        Helper.tencentLogin(2, 2);
        Helper.cmgePay("{\"payType\":1,\"userId\":7,\"propsType\":1,\"propsId\":3,\"partner\":\"p1\",\"sellerID\":\"s1\","
                + "\"outTradeNO\":\"o1\",\"subject\":\"gems\",\"body\":\"60 gems\",\"totalFee\":6,\"notifyURL\":\"n\",\"sign\":\"x\"}", 3);
        Helper.loadVideo(4);
        System.out.println("filtered: " + Helper.getFillterWords("不要用外挂"));
        run(20);
        System.out.println("Lua got: " + Cocos2dxLuaJavaBridge.answers);
        PayServer.stop();
        AdServer.stop();
    }

    /**
     * Lets the main looper and the background threads run for the given seconds, and launches each
     * activity of the app that was started meanwhile, as the system would.
     */
    private static void run(int seconds) throws Exception {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                System.out.println("started " + next);
                if (next.getComponent() != null) {
                    Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup();
                }
            }
        }
    }
}
