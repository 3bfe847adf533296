/*
 * Runs splash, banner and interstitial ads through ADManager and Helper in a launched Robolectric
 * app, one AdServer config per case. The checks cover the listener events a Recorder logs, Lua's
 * answers, the views left showing and the static use counters in Constants. start() gives each
 * case a fresh process and counters and waits out the interstitial preloads, so the recorded
 * events and answers come only from the test's own calls. The static failure switches on TTAdSdk,
 * GDTADManager and KsAdSDK force the load errors behind the fallback cases, and tearDown turns
 * them off.
 */
package com.renvelix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kwad.sdk.api.KsAdSDK;
import com.qq.e.comm.managers.GDTADManager;
import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.interfaces.BannerAdListener;
import com.renvelix.sdk.interfaces.InteractionAdListener;
import com.renvelix.sdk.interfaces.SplashAdListener;
import com.renvelix.sdk.utils.DataUtil;
import com.renvelix.sdk.utils.RandomData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.TestApp;
import org.cocos2dx.platform.Helper;
import org.cocos2dx.stubserver.AdServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Splash, banner and interstitial ads: each network's show, and the fallbacks when one fails. */
@RunWith(RobolectricTestRunner.class)
public class AdFormatsSplashBannerInterstitialTest {

    /**
     * The JSON AdServer hands out for code id self-inter: the test expects its url in the ad's
     * WebView and its download link in the JumpActicity intent.
     */
    private static final String SELF_AD = "{\"id\":7,\"codeid\":\"self-inter\",\"url\":\"http://ad.adserver.example:57588/page7\","
            + "\"download\":\"http://ad.adserver.example:57588/land7\",\"opentype\":\"url\"}";

    /**
     * One object is both the listener passed to ADManager and the list the assertions compare, so
     * events arrive in call order.
     */
    private final Recorder events = new Recorder();
    /**
     * Stays null unless a test sets it before start(), which then registers it before launch so
     * that init's preload can fetch it.
     */
    private String selfAd;

    /** Launches the app with a fresh ad SDK (no singleton or timers left from an earlier launch) serving these entries. */
    private AppActivity start(String... entries) throws Exception {
        TestApp.newProcess();
        resetCounts();
        TestApp.startAdServer(SdkTestSupport.config(entries));
        if (selfAd != null) {
            AdServer.setAd("self-inter", selfAd);
        }
        AppActivity activity = TestApp.launch();
        // Init, then initAD's interstitial preloads: one entry each 3 s from 0.5 s on.
        int interstitials = 0;
        for (String e : entries) {
            interstitials += e.startsWith("3,") ? 1 : 0;
        }
        // Worked example: one entry starting with "3," waits 1500 ms; two wait 4500 ms so that the
        // second preload, 3 s after the first, is done; with none, max keeps the extra wait at 0.
        TestApp.run(1500 + 3000 * Math.max(0, interstitials - 1));
        // Preload callbacks and answers from init are cleared here, so each assertion sees only
        // the test's own calls; clear also drops the splash root.
        events.clear();
        Cocos2dxLuaJavaBridge.answers.clear();
        return activity;
    }

    private static void resetCounts() {
        // These counters and flags are static and outlive a launch, so they are reset before each
        // case and again after each test.
        Constants.USED_TIME_SAD = Constants.USED_TIME_BAD = Constants.USED_TIME_IAD = 0;
        Constants.USED_SAD_TT = Constants.USED_SAD_GDT = Constants.USED_BAD_TT = Constants.USED_BAD_GDT = 0;
        Constants.USED_IAD_TT = Constants.USED_IAD_GDT = Constants.USED_IAD_SELF = 0;
        Constants.mBAdCount = Constants.mAdCount = 5;
        Constants.isGDTNIADTimeOut = false;
    }

    /** Class names of the shown views and their texts: the activity's, the latest dialog's and popup's. */
    private static List<String> shown(AppActivity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        // Only the latest dialog and latest popup are looked at, and only while they are showing;
        // an earlier dialog still open would not be listed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            collect(popup.getContentView(), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped with its whole subtree, so a hidden ad's text
        // never reaches the list.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The class name comes first and then the text, so a TextView adds two entries, as in
        // "show [TextView, TT ad tt-splash]".
        out.add(view.getClass().getSimpleName());
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Depth first, returns the first visible view of the type and skips hidden subtrees; null if
     * none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static FrameLayout container(AppActivity activity) {
        // The -1 values are MATCH_PARENT, so the box covers the content and sits above it as the
        // host for splash and banner ads.
        FrameLayout box = new FrameLayout(activity);
        activity.addContentView(box, new FrameLayout.LayoutParams(-1, -1));
        return box;
    }

    @After
    public void tearDown() {
        TTAdSdk.failNextLoads = 0;
        GDTADManager.forceLoadError = false;
        KsAdSDK.forceLoadError = false;
        resetCounts();
    }

    @Test
    public void splashShowsTTAndGDTInTheContainerAndKuaishouInSplashActivity() throws Exception {
        String[][] cases = {{"2,1,1,tt-splash,100,1,5", "TT ad tt-splash"}, {"2,2,1,gdt-splash,100,1,5", "GDT splash ad gdt-splash"}};
        for (String[] c : cases) {
            AppActivity activity = start(c[0]);
            FrameLayout box = container(activity);
            // With root set, onAdShow records what the box holds at the moment of the show, which
            // proves the ad view is inside it.
            events.root = box;
            ADManager.getInstance(activity).showSplashAD(activity, box, events, 3000);
            TestApp.run(5500);
            assertEquals(c[0], Arrays.asList("show [TextView, " + c[1] + "]", "dismissed"), events);
            // The box is empty after dismissal, so the splash view removes itself.
            assertEquals(0, box.getChildCount());
            assertEquals(1, Constants.USED_TIME_SAD);
            // The expected text's prefix picks which network counter should read 1.
            assertEquals(1, c[1].startsWith("TT") ? Constants.USED_SAD_TT : Constants.USED_SAD_GDT);
        }

        AppActivity activity = start("2,14,1,2001,100,1,5");
        // start() cleared the Recorder, and that set root to null, so this show is recorded bare;
        // the ad opens SplashActivity rather than filling the box.
        ADManager.getInstance(activity).showSplashAD(activity, container(activity), events, 3000);
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        TestApp.run(1000);
        assertEquals(Arrays.asList("show", "dismissed"), events);
    }

    @Test
    public void bannerFromLuaShowsEachNetworksViewAndCountsTheUse() throws Exception {
        // Columns: the config entry, a view class or text expected among the shown views, and the
        // expected daily banner count; the two TT rows with style 5 and 7 expect that count to
        // stay 0.
        String[][] cases = {{"1,1,1,tt-banner,100,1,5", "TT ad tt-banner", "1"}, {"1,1,1,tt-native,100,5,5", "TtNativeBannerView", "0"},
                {"1,1,1,tt-express,100,7,5", "TT ad tt-express", "0"}, {"1,2,1,gdt-banner,100,1,5", "GDT banner ad gdt-banner", "1"},
                {"1,2,1,gdt-native1,100,5,5", "GDT express ad gdt-native1", "1"}};
        for (String[] c : cases) {
            AppActivity activity = start(c[0]);
            Helper.loadNativeAd(31, "banner");
            TestApp.run(1000);
            assertEquals(c[0], Arrays.asList("31:1"), Cocos2dxLuaJavaBridge.answers);
            // The message carries the shown list, so a failure prints what was on screen.
            assertTrue(c[0] + " " + shown(activity), shown(activity).contains(c[1]));
            assertEquals(c[0], Integer.parseInt(c[2]), Constants.USED_TIME_BAD);
        }
    }

    @Test
    public void interstitialFromLuaShowsTheAdPreloadedAtStartUntilTheNetworksCap() throws Exception {
        // TT's cap of 1 is used by the preload, so closing the ad starts no new load: the next call has none.
        AppActivity activity = start("3,1,1,tt-inter,100,1,1");
        Helper.loadInterstitialAd(41, "inter");
        TestApp.run(500);
        assertTrue(shown(activity).toString(), shown(activity).contains("TT ad tt-inter"));
        // Dismissing the dialog is how the ad gets closed here.
        ShadowDialog.getLatestDialog().dismiss();
        TestApp.run(500);
        Helper.loadInterstitialAd(42, "inter");
        TestApp.run(500);
        assertEquals(Arrays.asList("41:1", "42:0"), Cocos2dxLuaJavaBridge.answers);

        // A second start() resets the process, the counters and Lua's answers, so only call 43 is
        // checked next.
        start("3,2,1,gdt-inter,100,1,5");
        Helper.loadInterstitialAd(43, "inter");
        TestApp.run(500);
        assertEquals(Arrays.asList("43:1"), Cocos2dxLuaJavaBridge.answers);
        assertEquals(1, Constants.USED_IAD_GDT);
        assertEquals(1, Constants.USED_TIME_IAD);
    }

    @Test
    public void interstitialLoadsAndShowsNativeExpressUnifiedAndKuaishouAds() throws Exception {
        // The third column is the expected event trace: TT express reports load twice before show,
        // and Kuaishou reports show with no load.
        String[][] cases = {{"3,1,1,tt-native,100,6,5", "TTNativeInterstitialView", "[load, show]"},
                {"3,1,1,tt-express,100,8,5", "TT ad tt-express", "[load, load, show]"},
                {"3,2,1,gdt-native1,100,6,5", "GDT express ad gdt-native1", "[load, show]"},
                {"3,2,1,gdt-unified,100,10,5", "GDT native ad gdt-unified", "[load, show]"},
                {"3,14,1,3002,100,1,5", "Kuaishou ad 3002", "[show]"}};
        for (String[] c : cases) {
            AppActivity activity = start(c[0]);
            ADManager.getInstance(activity).showInterstitialAD(activity, events);
            TestApp.run(500);
            assertEquals(c[0], c[2], events.toString());
            assertTrue(c[0] + " " + shown(activity), shown(activity).contains(c[1]));
        }
    }

    @Test
    public void selfServedInterstitialShowsTheServersAdAndClicksThrough() throws Exception {
        // Set before start() so the server already holds the ad when init preloads it.
        selfAd = SELF_AD;
        AppActivity activity = start("3,10,1,self-inter,100,1,5");
        ADManager.getInstance(activity).showInterstitialAD(activity, events);
        TestApp.run(300);
        assertEquals(Arrays.asList("show"), events);
        assertEquals(1, Constants.USED_IAD_SELF);
        WebView page = find(activity.getWindow().getDecorView(), WebView.class);
        assertEquals("http://ad.adserver.example:57588/page7", shadowOf(page).getLastLoadedUrl());
        // The WebView's parent is the ad layout: its child 1 opens the landing page and its child
        // 2 closes the ad.
        ViewGroup ad = (ViewGroup) page.getParent();
        ad.getChildAt(1).performClick();
        // getNextStartedActivity removes the intent it returns, so it is read only once.
        Intent jump = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JumpActicity.class.getName(), jump.getComponent().getClassName());
        assertEquals("http://ad.adserver.example:57588/land7", jump.getStringExtra("url"));
        ad.getChildAt(2).performClick();
        TestApp.run(500);
        assertEquals(Arrays.asList("show", "dismiss"), events);
        // Some request to AdServer after the show and the click carried reporttype=2.
        assertTrue(AdServer.requests().toString(), AdServer.requests().toString().contains("reporttype=2"));
    }

    @Test
    public void aLoadErrorMovesToTheNextEntryOrEndsWithNoAD() throws Exception {
        // Banner: TT fails, its 5 s check marks TT timed out and loads the next level, GDT.
        AppActivity activity = start("1,1,1,tt-banner,100,1,5", "1,2,2,gdt-banner,0,1,5");
        TTAdSdk.failNextLoads = 1;
        FrameLayout box = container(activity);
        ADManager.getInstance(activity).showBannerAD(activity, box, events);
        TestApp.run(5500);
        // TT's failure reaches the listener as noAD with its message, then GDT's banner loads in
        // the same box.
        assertEquals(Arrays.asList("noAD no ad to fill", "load"), events);
        assertTrue(shown(activity).contains("GDT banner ad gdt-banner"));

        // Interstitial: Kuaishou fails, the next entry not yet tried (GDT native) shows.
        activity = start("3,14,1,3002,100,1,5", "3,2,2,gdt-native1,0,6,5");
        KsAdSDK.forceLoadError = true;
        ADManager.getInstance(activity).showInterstitialAD(activity, events);
        TestApp.run(500);
        assertEquals(Arrays.asList("error 40003", "load", "show"), events);
        assertTrue(shown(activity).contains("GDT express ad gdt-native1"));

        // Splash: TT fails; its 4 s check ends the request with onNoAD (the first timeout of a request).
        activity = start("2,1,1,tt-splash,100,1,5", "2,2,2,gdt-splash,0,1,5");
        TTAdSdk.failNextLoads = 1;
        ADManager.getInstance(activity).showSplashAD(activity, container(activity), events, 3000);
        TestApp.run(4500);
        assertEquals(Arrays.asList("error 20001", "noAD"), events);

        // Splash: GDT fails, which spends the fallback budget; the next request's GDT ad shows with no onNoAD after it.
        activity = start("2,2,1,gdt-splash,100,1,5");
        GDTADManager.forceLoadError = true;
        ADManager.getInstance(activity).showSplashAD(activity, container(activity), events, 3000);
        TestApp.run(4500);
        // Turned off before the second request so that only the first request's GDT load fails.
        GDTADManager.forceLoadError = false;
        ADManager.getInstance(activity).showSplashAD(activity, container(activity), events, 3000);
        TestApp.run(4500);
        // The first request leaves only noAD; the second records show and dismissed with nothing
        // after them.
        assertEquals(Arrays.asList("noAD", "show", "dismissed"), events);

        // Kuaishou splash fails in SplashActivity: one error, its 5 s check does not add another.
        activity = start("2,14,1,2001,100,1,5");
        KsAdSDK.forceLoadError = true;
        ADManager.getInstance(activity).showSplashAD(activity, container(activity), events, 3000);
        TestApp.run(6000);
        assertEquals(Arrays.asList("error 40003"), events);
    }

    @Test
    public void weightedPicksFollowFractionalWeightsAndTheSplashShares() throws Exception {
        // Interstitial weights 0.3 and 0.7: both entries get picked.
        String config = SdkTestSupport.config("3,1,1,tt-inter,0.3,1,5", "3,2,1,gdt-inter,0.7,1,5");
        // The interstitial entries are the third element of the config's codeid array, and
        // DataUtil parses them as type 3.
        JSONObject type3 = new JSONObject(config).getJSONArray("codeid").getJSONObject(2);
        List<ADInfoData> list = DataUtil.newDataToObj(3, type3);
        Set<String> picked = new HashSet<>();
        // With weights 0.3 and 0.7, the chance that 100 draws never pick tt-inter is 0.7 to the
        // 100th power, about 3e-16, so both ids show up in practice.
        for (int i = 0; i < 100; i++) {
            picked.add(RandomData.getADType(list).getAdposid());
        }
        assertEquals(2, picked.size());

        // Splash: the second ad holds the whole spr share, the first the whole pr weight.
        ADInfoData first = list.get(0);
        ADInfoData second = list.get(1);
        first.setSpr(0);
        second.setSpr(100);
        second.setPr(0);
        // The second ad holds all of the spr share, and getSADType picks it even though its pr
        // weight is 0.
        assertEquals(second, RandomData.getSADType(first, second));
    }

    @Test
    public void aTimedOutPreloadIsSkippedForTheNextLevel() throws Exception {
        // TT's preload at start fails and stays timed out: the show takes the next level, GDT native
        // (load, show), and loads TT again for a later call (load).
        TTAdSdk.failNextLoads = 1;
        AppActivity activity = start("3,1,1,tt-inter,100,1,5", "3,2,2,gdt-native1,0,6,5");
        // The failed preload during start() left TT's interstitial marked timed out before the
        // show.
        assertTrue(Constants.isTTIADTimeOut);
        ADManager.getInstance(activity).showInterstitialAD(activity, events);
        TestApp.run(500);
        assertTrue(shown(activity).contains("GDT express ad gdt-native1"));
        assertEquals(Arrays.asList("load", "load", "show"), events);
    }

    @Test
    public void exhaustedDailyCountsAnswerNoADAndSoDoesSplashWithoutNetwork() throws Exception {
        AppActivity activity = start("1,1,1,tt-banner,100,1,5", "3,2,1,gdt-inter,100,1,5");
        // 50 uses of each type is more than the test allows, so the banner and interstitial calls
        // both answer Lua 0.
        Constants.USED_TIME_BAD = Constants.USED_TIME_IAD = Constants.USED_TIME_SAD = 50;
        Helper.loadNativeAd(51, "banner");
        TestApp.run(200);
        Helper.loadInterstitialAd(52, "inter");
        TestApp.run(200);
        assertEquals(Arrays.asList("51:0", "52:0"), Cocos2dxLuaJavaBridge.answers);

        ADManager.getInstance(activity).showSplashAD(activity, container(activity), events, 3000);
        // No run between call and check, so the noAD is reported within the call itself.
        assertEquals(Arrays.asList("noAD"), events);

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a second splash request also answers noAD within the call.
        shadowOf(network).setActiveNetworkInfo(null);
        ADManager.getInstance(activity).showSplashAD(activity, container(activity), events, 3000);
        assertEquals(Arrays.asList("noAD", "noAD"), events);
    }

    /** Records each listener call; a splash show also records what its container holds. */
    private static class Recorder extends ArrayList<String> implements SplashAdListener, BannerAdListener, InteractionAdListener {
        View root;

        /**
         * Only the code is recorded; the message is dropped, so tests compare codes alone.
         */
        public void onError(int code, String message) { add("error " + code); }
        public void onNoAD() { add("noAD"); }
        public void onNoAD(String message) { add("noAD " + message); }
        public void onAdShow() { add(root == null ? "show" : "show " + texts()); }
        public void onAdClicked() { add("click"); }
        public void onAdSkip() { add("skip"); }
        public void onADDismissed() { add("dismissed"); }
        public void onBannerAdLoad() { add("load"); }
        public void onInteractionAdLoad() { add("load"); }
        public void onInteractionAdShow() { add("show"); }
        public void onInteractionAdClick() { add("click"); }
        public void onInteractionAdDismiss() { add("dismiss"); }

        /**
         * Collects root's children and not root itself, so the box's own class is not part of the
         * recorded show.
         */
        private List<String> texts() {
            List<String> out = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), out);
            }
            return out;
        }

        @Override
        public void clear() {
            super.clear();
            // Resetting root here means a case without a container records a bare "show".
            root = null;
        }
    }
}
