/*
 * Drives Helper's static ad calls in a Robolectric app launched against AdServer and checks the
 * results in two places: the answers list on Cocos2dxLuaJavaBridge, which gets each reply sent to
 * Lua, and the text views shown in the activity window. Setup gives every test a new process,
 * zeroed use counters and one server config. It then lets 2 s pass so that no Helper call runs
 * before init and the first preloads finish.
 */
package com.mobilead.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.renvelix.sdk.entity.Constants;
import java.time.Duration;
import java.util.Arrays;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.TestApp;
import org.cocos2dx.platform.Helper;
import org.cocos2dx.stubserver.AdServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 17: Helper's OPPO-tag ad calls (oppo_ads_tag 1) through AdsHelper to ADManager. */
@RunWith(RobolectricTestRunner.class)
public class AdsHelperTest {
    private Activity activity;

    @Before
    public void start() throws Exception {
        // The singleton outlives test classes; a new process starts without one.
        TestApp.newProcess();
        // These use counters are static, so without zeroing an earlier test's uses would count in
        // this one.
        Constants.USED_TIME_RVAD = 0;
        Constants.USED_TIME_IAD = 0;
        Constants.USED_TIME_BAD = 0;
        Constants.USED_TIME_EAD = 0;
        // Tests compare whole lists, so it must start empty; each entry is the call's id and its
        // result, as in "61:1".
        Cocos2dxLuaJavaBridge.answers.clear();
        TestApp.startAdServer(TestApp.resource("/ad-config.json"));
        activity = TestApp.launch();
        // Init, then the first interstitial and rewarded loads (0.5 s and 1 s after it).
        TestApp.run(2000);
    }

    @After
    public void stopServer() {
        AdServer.reset();
    }

    @Test
    public void loadVideoPlaysTheRewardedVideoAndLuaGetsTheReward() throws Exception {
        Helper.loadVideo(61);
        // At 300 ms the video has started but not ended, so Lua has no answer yet; the reward only
        // comes once playFor lets 16 s pass.
        TestApp.run(300);
        assertEquals(Arrays.asList(), Cocos2dxLuaJavaBridge.answers);
        playFor(16);
        assertEquals(Arrays.asList("61:1"), Cocos2dxLuaJavaBridge.answers);
    }

    @Test
    public void eachOtherAdCallReachesItsADManagerCall() throws Exception {
        Helper.loadInterstitialAd(62, "iad");
        // Each ad gets its screen time before the next call, so the answers arrive in call order:
        // 62, 63, 64.
        playFor(6);
        Helper.loadBannerAd(63, "", "iad");
        playFor(6);
        Helper.loadNativeAd(64, "bad");
        TestApp.run(300);
        assertTrue(showing("TT ad tt-banner"));
        Helper.closeNativeAd();
        TestApp.run(300);
        assertFalse(showing("TT ad tt-banner"));
        Helper.preLoadBannerAd();
        TestApp.run(300);
        assertTrue(showing("GDT express ad 1001"));
        Helper.closeBannerAd();
        TestApp.run(300);
        assertFalse(showing("GDT express ad 1001"));
        assertEquals(Arrays.asList("62:1", "63:1", "64:1"), Cocos2dxLuaJavaBridge.answers);
        assertEquals(Build.BRAND, Helper.getMachineBrand());
        assertEquals(Constants.SDKVersion, Helper.getADSDKVersion());
    }

    /** Lets an ad's time on screen pass on the main looper. */
    private static void playFor(int seconds) throws Exception {
        TestApp.run(300);
        // idleFor moves the main looper's clock ahead and runs the tasks that fall due, such as
        // the end of the ad's play; the runs on either side give the show and the callbacks after
        // it their time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        TestApp.run(300);
    }

    private boolean showing(String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        // A matching TextView answers with isShown, so a hidden match returns false and the parent
        // goes on to its other children; the first shown match returns true at once.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (find(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
