/*
 * Runs full-screen video, rewarded video and embedded ads through ADManager and Helper in a
 * launched Robolectric app, one AdServer config per test. The checks cover Lua's answers, the
 * listener events collected in events, the views placed in containers or dialogs, and the use
 * counters in Constants. Setup clears static state before each test, start() launches and waits a
 * given time for preloads, and the tests then move either the main looper's clock through idle or
 * real time through TestApp.run, depending on how an ad measures its play. Load errors come from
 * the SDK classes' static switches, which tearDown turns off.
 */
package com.renvelix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTADManager;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.interfaces.EmbeddedAdListener;
import com.renvelix.sdk.interfaces.VideoADListener;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.TestApp;
import org.cocos2dx.platform.Helper;
import org.cocos2dx.stubserver.AdServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Full-screen video, rewarded video and embedded ads: each network's show and the fallback rules. */
@RunWith(RobolectricTestRunner.class)
public class AdFormatsVideoRewardEmbeddedTest {

    /**
     * Filled by both the video() and embedded() listeners, so a test that uses both sees their
     * events in one list.
     */
    private final List<String> events = new ArrayList<>();
    private AppActivity activity;

    /** Each test starts as a new process would: no SDK or AdsHelper yet, no uses counted. */
    @Before
    public void freshProcess() throws Exception {
        TestApp.newProcess();
        // These counters and flags are static in Constants and outlive a launch, so each test sets
        // them back to their starting values.
        Constants.USED_TIME_RVAD = Constants.USED_RVAD_TT = Constants.USED_RVAD_GDT = Constants.USED_RVAD_TA
                = Constants.USED_RVAD_KUAISHOU = 0;
        Constants.USED_TIME_VAD = Constants.USED_VAD_TT = Constants.USED_IAD_TT = 0;
        Constants.USED_TIME_EAD = Constants.USED_EAD_TT = Constants.USED_EAD_GDT = Constants.USED_UEAD_GDT = 0;
        Constants.tryEADNum = 0;
        Constants.mAdCount = 5;
        Constants.isTTVADTimeOut = false;
        Constants.TTEADShow = Constants.GDTEADShow = Constants.GDTUEADShow = true;
        Cocos2dxLuaJavaBridge.answers.clear();
    }

    @After
    public void tearDown() {
        TTAdSdk.failNextLoads = 0;
        GDTADManager.forceLoadError = false;
        KsAdSDK.forceLoadError = false;
        // Stops the server; the next test's start() starts it anew with its own config.
        AdServer.stop();
    }

    /** Launches the app against a config and waits wait ms (rewarded preloads: 1 s after init, then one per 3 s). */
    private void start(long wait, String... codes) throws Exception {
        TestApp.startAdServer(SdkTestSupport.config(codes));
        // Registered for every launch so that a config with the self-rv code id can find its ad.
        AdServer.setAd("self-rv", "{\"id\":8,\"codeid\":\"self-rv\",\"url\":\"http://ad.adserver.example:57588/page\","
                + "\"download\":\"http://ad.adserver.example:57588/rv?id=8\",\"opentype\":\"url\"}");
        activity = TestApp.launch();
        // The waits used: 1500 ms for init alone, 2500 ms so the first rewarded preload is in, and
        // 5500 ms when a second rewarded entry must preload 3 s after the first.
        TestApp.run(wait);
    }

    private static void idle(long ms) {
        // Only the main looper's clock moves; tasks that fall due run, and real time does not
        // pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Lua asks for a rewarded video, watched to its end. Kuaishou's reward comes after its close
     * unless the video ran 15 s by the wall clock (ADManager reads System.currentTimeMillis), so
     * its shows need real time from their start; the others need main-looper time only.
     */
    private static void watchRewarded(boolean wallClock) throws Exception {
        Helper.loadVideo(7);
        if (wallClock) {
            // Runs the pending show first, so real time counts from the video's start.
            shadowOf(Looper.getMainLooper()).idle();
            TestApp.run(15500);
        } else {
            // 16 s of looper time covers a 15 s play plus its end.
            idle(16000);
        }
    }

    private static List<String> lua() {
        return Cocos2dxLuaJavaBridge.answers;
    }

    private ADManager sdk() {
        return ADManager.getInstance(activity);
    }

    private FrameLayout box() {
        FrameLayout box = new FrameLayout(activity);
        // Full width and 600 px high, added on top of the activity content.
        activity.addContentView(box, new FrameLayout.LayoutParams(-1, 600));
        return box;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Assumes the latest dialog's content view has a TextView as its first child; any other
        // layout fails with an exception.
        return ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    private VideoADListener video() {
        return new VideoADListener() {
            public void onError(int code, String message) { events.add("error " + code); }
            public void onNoAD() { events.add("noAD"); }
            public void onFullScreenVideoAdLoad() { events.add("load"); }
            public void onFullScreenVideoCached() { events.add("cached"); }
            public void onAdShow() { events.add("show"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onSkippedVideo() { events.add("skip"); }
            public void onAdClose() { events.add("close"); }
        };
    }

    private EmbeddedAdListener embedded() {
        return new EmbeddedAdListener() {
            public void onError(int code, String message) { events.add("error " + code); }
            public void onAdLoad() { events.add("load"); }
            public void onNoAD(int error, String message) { events.add("noAD " + error); }
            public void onAdShow() { events.add("show"); }
            public void onAdClicked() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
        };
    }

    @Test
    public void rewardedTTFromLua() throws Exception {
        start(2500, "5,1,1,tt-rv,100,1,5");
        watchRewarded(false);
        assertEquals(Arrays.asList("7:1"), lua());
        assertEquals(1, Constants.USED_RVAD_TT);
        assertEquals(1, Constants.USED_TIME_RVAD);
    }

    @Test
    public void rewardedGDTFromLua() throws Exception {
        start(2500, "5,2,1,gdt-rv,100,1,5");
        watchRewarded(false);
        assertEquals(Arrays.asList("7:1"), lua());
        assertEquals(1, Constants.USED_RVAD_GDT);
    }

    @Test
    public void rewardedTAFromLua() throws Exception {
        start(2500, "5,13,1,ta-rv,100,1,5");
        watchRewarded(false);
        assertEquals(Arrays.asList("7:1"), lua());
        assertEquals(1, Constants.USED_RVAD_TA);
    }

    @Test
    public void rewardedKuaishouFromLua() throws Exception {
        start(2500, "5,14,1,5001,100,1,5");
        watchRewarded(true);
        assertEquals(Arrays.asList("7:1"), lua());
        assertEquals(1, Constants.USED_RVAD_KUAISHOU);
    }

    @Test
    public void rewardedPickNotYetPreloadedShowsTheLoadedSlot() throws Exception {
        // tt-b, picked by weight, preloads 3 s after tt-a: until then tt-a shows
        start(2500, "5,1,1,tt-a,0,1,5", "5,1,2,tt-b,100,1,5");
        watchRewarded(false);
        assertEquals(Arrays.asList("7:1"), lua());
        // The reward comes from tt-a, the slot already loaded, because tt-b has not preloaded by
        // then.
        assertEquals(1, Constants.USED_RVAD_TT);
    }

    @Test
    public void rewardedSelfServedPageRewardsOnClose() throws Exception {
        start(1500, "5,10,1,self-rv,100,1,5");
        // No run is needed: the page is already the last child of the content view when loadVideo
        // returns.
        Helper.loadVideo(7);
        ViewGroup content = activity.findViewById(android.R.id.content);
        WebView page = (WebView) content.getChildAt(content.getChildCount() - 1);
        // The download URL from the server ad, with a userId query added.
        assertEquals("http://ad.adserver.example:57588/rv?id=8&userId=3301_1008_123", shadowOf(page).getLastLoadedUrl());

        // Clicking the page's first child closes it. After 1 s the page is detached and destroyed,
        // the last request is /ta/getGiftNum for user 123, and only then does Lua get the reward.
        page.getChildAt(0).performClick();
        TestApp.run(1000);
        assertEquals(null, page.getParent());
        assertTrue(shadowOf(page).wasDestroyCalled());
        AdServer.Request gift = AdServer.requests().get(AdServer.requests().size() - 1);
        assertEquals("/ta/getGiftNum", gift.path);
        assertEquals("123", gift.query.get("userId"));
        assertEquals(Arrays.asList("7:1"), lua());
    }

    @Test
    public void fullScreenVideoTT() throws Exception {
        start(1500, "4,1,1,tt-video,100,1,5");
        sdk().showVideoAD(activity, video());
        // The dialog is up as soon as showVideoAD returns, before any looper time passes.
        assertEquals("TT ad tt-video", dialogText());
        idle(16000);
        // shown, played through, closed; then the next video is loaded for the next call
        assertEquals(Arrays.asList("show", "complete", "close", "load", "cached"), events);
        assertEquals(1, Constants.USED_VAD_TT);
        assertEquals(1, Constants.USED_TIME_VAD);
    }

    @Test
    public void embeddedTTExpressFromLuaAndClosed() throws Exception {
        start(1500, "7,1,1,tt-feed,100,11,5");
        // With only an embedded (type 7) entry, this banner call shows the ad in a container added
        // as the content view's last child.
        Helper.preLoadBannerAd();
        idle(100);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals("TT ad tt-feed", ((TextView) container.getChildAt(0)).getText().toString());
        assertEquals(1, Constants.USED_EAD_TT);

        // Closing empties that container but leaves it in place.
        Helper.closeBannerAd();
        idle(100);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void embeddedGDTExpress() throws Exception {
        start(1500, "7,2,1,gdt-e,100,11,5");
        FrameLayout box = box();
        // The third argument sets the unified ad's download button: true leaves it VISIBLE, false
        // makes it GONE.
        sdk().showEmbeddedAD(activity, box, false, embedded());
        idle(100);
        assertEquals(Arrays.asList("load", "show"), events);
        assertEquals("com.qq.e.ads.nativ.NativeExpressADView", box.getChildAt(0).getClass().getName());
        assertEquals(1, Constants.USED_EAD_GDT);

        // Closing reports close to the listener and removes the ad view from the box.
        sdk().closeEmbeddedAD();
        idle(100);
        assertEquals(Arrays.asList("load", "show", "close"), events);
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void embeddedGDTUnifiedWithAndWithoutDownloadButton() throws Exception {
        start(1500, "7,2,1,2002,100,12,5");
        FrameLayout box = box();
        sdk().showEmbeddedAD(activity, box, true, embedded());
        idle(100);
        assertEquals(Arrays.asList("load", "show"), events);
        assertEquals(View.VISIBLE, box.findViewById(R.id.btn_download).getVisibility());
        assertEquals("GDT native ad 2002", ((TextView) box.findViewById(R.id.text_title)).getText().toString());

        sdk().closeEmbeddedAD();
        // The same box is used again after close, and the second show counts a second unified use.
        sdk().showEmbeddedAD(activity, box, false, embedded());
        idle(100);
        assertEquals(View.GONE, box.findViewById(R.id.btn_download).getVisibility());
        assertEquals(2, Constants.USED_UEAD_GDT);
    }

    @Test
    public void embeddedKuaishouFeed() throws Exception {
        start(1500, "7,14,1,6003,100,1,5");
        FrameLayout box = box();
        sdk().showEmbeddedAD(activity, box, false, embedded());
        idle(100);
        // shown when bound, shown again when its video starts, closed when the video ends
        assertEquals(Arrays.asList("show", "show", "close"), events);
        ViewGroup video = box.findViewById(R.id.video_container);
        assertEquals("Kuaishou ad 6003", ((TextView) video.getChildAt(0)).getText().toString());

        // a landing-page ad: its dislike button takes the ad out of the box
        box.findViewById(R.id.ad_dislike).performClick();
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void embeddedKuaishouWithoutListenerShowsAndFailsQuietly() throws Exception {
        start(1500, "7,14,1,6003,100,1,5");
        FrameLayout box = box();
        sdk().showEmbeddedAD(activity, box, false, null);
        idle(100);
        assertEquals(1, box.getChildCount());

        // a load error with no listener to tell throws nothing
        KsAdSDK.forceLoadError = true;
        sdk().showEmbeddedAD(activity, box(), false, null);
        idle(100);
    }

    @Test
    public void embeddedKuaishouGroupImageFeedTellsTheEmbeddedListener() throws Exception {
        start(1500, "7,14,1,6002,100,1,5");
        FrameLayout box = box();
        sdk().showEmbeddedAD(activity, box, false, embedded());
        idle(100);
        // A click on the app download button reaches the embedded listener as click.
        box.findViewById(R.id.app_download_btn).performClick();
        assertEquals(Arrays.asList("show", "click"), events);
    }

    @Test
    public void loadErrorMovesToNextEntry() throws Exception {
        // Set before launch, so GDT's rewarded and embedded preloads both fail during the 5.5 s
        // wait.
        GDTADManager.forceLoadError = true;
        start(5500, "5,2,1,gdt-rv,100,1,5", "5,1,2,tt-rv,0,1,5",
                "7,2,1,2002,100,12,5", "7,1,2,tt-feed,0,11,5");
        FrameLayout box = box();
        sdk().showEmbeddedAD(activity, box, false, embedded());
        idle(100);
        // GDT's error code comes first, then the TT feed entry loads and shows in the same box.
        assertEquals(Arrays.asList("error 5004", "load", "show"), events);
        assertEquals("TT ad tt-feed", ((TextView) box.getChildAt(0)).getText().toString());

        // GDT's rewarded preload failed as well, so TT shows. GDT loads fine again: a failing
        // reload would tell AdsHelper onError, which answers Lua 0 while TT plays.
        GDTADManager.forceLoadError = false;
        watchRewarded(false);
        assertEquals(Arrays.asList("7:1"), lua());
        assertEquals(1, Constants.USED_RVAD_TT);
    }

    @Test
    public void usedUpCapsGiveNoAD() throws Exception {
        // Both caps are 0. Kuaishou's reload comes before its count, so it shows twice; then TT
        // shows its preloaded ad; then neither has an ad.
        start(5500, "5,14,1,5001,100,1,0", "5,1,2,tt-rv,0,1,0", "4,1,1,tt-video,100,1,5", "7,1,1,tt-feed,100,11,5");
        watchRewarded(true);
        watchRewarded(true);
        watchRewarded(false);
        watchRewarded(false);
        // The fourth call finds no ad within either cap and answers Lua 0.
        assertEquals(Arrays.asList("7:1", "7:1", "7:1", "7:0"), lua());
        assertEquals(1, Constants.USED_RVAD_TT);
        assertEquals(2, Constants.USED_RVAD_KUAISHOU);

        // the daily cap for video and embedded
        Constants.USED_TIME_VAD = Constants.USED_TIME_EAD = Constants.ADTIMES;
        sdk().showVideoAD(activity, video());
        sdk().showEmbeddedAD(activity, box(), false, embedded());
        // The video listener gets plain noAD and the embedded listener gets noAD with code -2,
        // both within the call.
        assertEquals(Arrays.asList("noAD", "noAD -2"), events);
    }

    @Test
    public void timedOutVideoGivesWayToInterstitial() throws Exception {
        start(1500, "4,1,1,tt-video,100,1,5", "3,1,1,tt-inter,100,1,5");
        // Forcing TT's video to count as timed out sends the call to the interstitial entry.
        Constants.isTTVADTimeOut = true;
        sdk().showVideoAD(activity, video());
        idle(100);
        assertEquals("TT ad tt-inter", dialogText());
        // The video counter stays at 0 and the video listener gets no show, so the dialog belongs
        // to the interstitial.
        assertEquals(0, Constants.USED_VAD_TT);
        assertTrue(events.toString(), !events.contains("show"));
    }

    @Test
    public void videoWithNoVideoOrInterstitialListedShowsNothing() throws Exception {
        // The config lists only a rewarded entry, so the video call has neither a video nor an
        // interstitial to fall back on.
        start(1500, "5,1,1,tt-rv,100,1,5");
        sdk().showVideoAD(activity, video());
        assertTrue(events.toString(), !events.contains("show"));
    }

    @Test
    public void rewardedShowIntervalSendsNextShowElsewhere() throws Exception {
        start(5500, "5,14,1,5001,100,1,5,20000", "5,2,2,gdt-rv,0,1,5");
        // a slot never shown counts from boot: the device must be up 20 s first
        idle(20000);
        // Kuaishou by weight, then, within its 20 s, GDT
        watchRewarded(true);
        // The second call comes within Kuaishou's 20 s interval, so GDT shows even though its
        // weight is 0.
        watchRewarded(false);
        assertEquals(Arrays.asList("7:1", "7:1"), lua());
        assertEquals(1, Constants.USED_RVAD_KUAISHOU);
        assertEquals(1, Constants.USED_RVAD_GDT);
    }

    @Test
    public void rewardedGDTNearExpiryGivesWayAndReloads() throws Exception {
        start(5500, "5,2,1,gdt-rv,100,1,5", "5,1,2,tt-rv,0,1,5");
        // 29.5 min on, GDT's ad is within a minute of its 30 min expiry: TT shows, GDT loads anew
        idle(29 * 60000 + 30000);
        watchRewarded(false);
        // The second call shows GDT's ad, loaded anew after it gave way, which brings each
        // network's count to 1.
        watchRewarded(false);
        assertEquals(Arrays.asList("7:1", "7:1"), lua());
        assertEquals(1, Constants.USED_RVAD_TT);
        assertEquals(1, Constants.USED_RVAD_GDT);
    }
}
