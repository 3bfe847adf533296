/*
 * Exercises Helper's static entry points against a launched AppActivity. It checks answers in
 * Cocos2dxLuaJavaBridge.answers, started intents, Tracker events, preferences, files and the
 * clipboard. Before each test the ad server gets its config, a fixed Android id is written,
 * storage is mounted and Helper.uuid is cleared. Answers and events are cleared after the launch,
 * so start-up traffic never counts. Most checks idle the main looper first, while the network and
 * started activities use TestApp.run or build the activity by hand.
 */
package org.cocos2dx.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import com.peldevik.dz.klmj.zy.R;
import com.tracking.sdk.Tracker;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.TestApp;
import org.cocos2dx.stubserver.GameServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Helper's jobs 6-11 and 13-16 (DESIGN.md), each from AppActivity's start to what reaches Lua or the screen. */
@RunWith(RobolectricTestRunner.class)
public class HelperJobsTest {
    private static final String ANDROID_ID = "a1b2c3d4e5f60718";
    /**
     * The name-based UUID built from the fixed id's UTF-8 bytes, which getAndroidID and the
     * tracking events are expected to carry in place of the raw id.
     */
    private static final String ANDROID_UUID =
            UUID.nameUUIDFromBytes(ANDROID_ID.getBytes(StandardCharsets.UTF_8)).toString();

    private Application app;
    private AppActivity activity;

    @Before
    public void launch() throws Exception {
        TestApp.startAdServer(TestApp.resource("/ad-config.json"));
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Helper.uuid is static, so a value left by an earlier test would otherwise carry over.
        Helper.uuid = null;
        activity = TestApp.launch();
        // Cleared after the launch so that start-up answers and events don't spoil the exact lists
        // checked below.
        Cocos2dxLuaJavaBridge.answers.clear();
        Tracker.EVENTS.clear();
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper; unlike TestApp.run, it neither
        // advances the clock nor waits for other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Takes the oldest activity intent the application started, or null when none is left, so
        // each call consumes one.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void webPages() throws Exception {
        // The overlay path: the page loads in the activity's own WebView, and its back button
        // hides the overlay again.
        Helper.showWebView("http://127.0.0.1/notice.html");
        idle();
        View overlay = activity.findViewById(R.id.web_view_id);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("http://127.0.0.1/notice.html",
                shadowOf((WebView) activity.findViewById(R.id.com_webview)).getLastLoadedUrl());
        activity.findViewById(R.id.webview_back).performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        // isLandscape 1: WebViewActivity, in landscape; back closes it and answers Lua with the page shown
        Helper.openWebViewActivity("http://127.0.0.1/rules.html", 1, 5);
        Intent landscape = nextStarted();
        assertEquals(WebViewActivity.class.getName(), landscape.getComponent().getClassName());
        // The orientation is read from the target activity's manifest entry by orientation(), not
        // from the intent.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, orientation(landscape));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, landscape).setup().get();
        page.onBackPressed();
        idle();
        assertTrue(page.isFinishing());
        // Exactly one answer is expected: callback id 5, a colon, then the page that was shown.
        assertEquals(Collections.singletonList("5:http://127.0.0.1/rules.html"), Cocos2dxLuaJavaBridge.answers);

        // any other isLandscape: WebViewActivity_l, in portrait
        Helper.openWebViewActivity("http://127.0.0.1/rules.html", 0, 6);
        Intent other = nextStarted();
        assertEquals(WebViewActivity_l.class.getName(), other.getComponent().getClassName());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, orientation(other));

        // a scheme link's SchemeActivity closes itself, back to the game
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class).create().get();
        // The activity is only created, yet it inflates its request WebView before finishing
        // itself.
        assertNotNull(scheme.findViewById(R.id.com_webview_req));
        assertTrue(scheme.isFinishing());
    }

    private int orientation(Intent intent) throws Exception {
        return app.getPackageManager().getActivityInfo(intent.getComponent(), 0).screenOrientation;
    }

    @Test
    public void avatarPhotoIsTakenAndUploaded() throws Exception {
        GameServer server = new GameServer();
        server.start();
        try {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // With both permissions granted, openNativeCamera starts UserInfoActivity instead of
            // asking, and that activity then asks for the capture.
            Helper.openNativeCamera(server.url(), "42", 7);
            Intent started = nextStarted();
            assertEquals(UserInfoActivity.class.getName(), started.getComponent().getClassName());
            UserInfoActivity camera = Robolectric.buildActivity(UserInfoActivity.class, started).setup().get();

            ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
            Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // Returns a 64 by 48 bitmap in the data extra as the capture result.
            shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
            // TestApp.run is needed here instead of idle, because the upload reaches GameServer
            // over the network and takes real time.
            TestApp.run(1000);

            byte[] received = server.photos.get("42");
            // Reads the first two bytes big-endian; the value 0xFFD8 shows the bitmap was
            // compressed before the upload.
            assertEquals(0xFFD8, (received[0] & 0xFF) << 8 | (received[1] & 0xFF)); // a JPEG
            // The answer is callback id 7, a colon, and GameServer's reply naming user 42 and the
            // byte count it received.
            assertEquals(Collections.singletonList("7:{\"ret\":0,\"userId\":42,\"size\":" + received.length + "}"),
                    Cocos2dxLuaJavaBridge.answers);
            assertTrue(camera.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutPermissionCameraAndMicrophoneOnlyAsk() {
        // No permission is granted in this test, so the URL is never contacted.
        Helper.openNativeCamera("http://127.0.0.1/upload", "42", 7);
        ShadowActivity.PermissionsRequest camera = shadowOf(activity).getLastRequestedPermission();
        // Request code 2 marks the camera pair and request code 1 the microphone.
        assertEquals(2, camera.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                camera.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction()); // the system's dialog only
        // Nothing else was started, so no camera activity opens before a grant.
        assertNull(nextStarted());

        Helper.openYvccManager(9);
        ShadowActivity.PermissionsRequest microphone = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, microphone.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, microphone.requestedPermissions);
        idle();
        // While the microphone permission is only requested, no answer reaches Lua;
        // microphoneAndNetwork shows the answer once it is granted.
        assertEquals(Collections.emptyList(), Cocos2dxLuaJavaBridge.answers);
    }

    @Test
    public void deviceIds() throws Exception {
        assertEquals(ANDROID_UUID, Helper.getAndroidID());
        // without READ_PHONE_STATE: no open id; the IMEI text carries oaid and android id
        assertEquals("", Helper.getDeviceUUID());
        // The IMEI text has three comma-separated fields. Without the permission only the last
        // holds the UUID; with it only the first holds the raw id.
        assertEquals(",," + ANDROID_UUID, Helper.getDeviceIMEI());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(ANDROID_ID, Helper.getDeviceUUID());
        // The grant takes effect on the next call, so neither value stays cached from the calls
        // above.
        assertEquals(ANDROID_ID + ",,", Helper.getDeviceIMEI());

        // the MAC of the first interface holding a non-loopback IPv4 address (none on a loopback-only network)
        NetworkInterface first = null;
        // Rebuilds the expected MAC from the JVM's own interfaces: uppercase hex bytes joined by
        // colons, or null when no interface qualifies or it has no hardware address.
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress ip : Collections.list(ni.getInetAddresses())) {
                // The first == null test keeps the earliest matching interface and ignores later
                // matches.
                if (first == null && ip instanceof Inet4Address && !ip.isLoopbackAddress()) {
                    first = ni;
                }
            }
        }
        byte[] hardware = first == null ? null : first.getHardwareAddress();
        String mac = null;
        if (hardware != null) {
            StringBuilder text = new StringBuilder();
            for (byte b : hardware) {
                text.append(text.length() == 0 ? "" : ":").append(String.format("%02X", b));
            }
            mac = text.toString();
        }
        assertEquals(mac, Helper.getLocalMacAddressFromIp());
    }

    @Test
    public void appSettings() {
        // Each expected value pairs with the getter at the same position; 1008 and 3301 are the
        // project and app ids the ad server is set up for.
        assertArrayEquals(new int[] {1008, 99883040, 2, 3301, 1, 0, 1, 0},
                new int[] {Helper.getProjectId(), Helper.getChanelID(), Helper.getPlatformId(), Helper.getAdTJAppId(),
                        Helper.getReleaseMode(), Helper.getIsBaiDuChannel(), Helper.boolReporting(), Helper.RenameYM()});
        assertEquals("3.3.8.1", Helper.getCurrentVersion());
        assertEquals(1, Helper.getCurrentVersionCode());
        // 27 flags, in the same order as the 27 getters below.
        assertArrayEquals(new int[] {1, 1, 0, 0, 0, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 1, 0, 1, 1, 1, 0, 1, 1, 1, 1, 1, 0},
                new int[] {Helper.getNeedSdkInit(), Helper.getNeedSdkLogin(), Helper.getNeedStringFee(),
                        Helper.getNeedSetFee(), Helper.getMustNeedSdkPay(), Helper.getNeedSdkExit(),
                        Helper.getHaveQQWXLogin(), Helper.getHaveQQLogin(), Helper.getNeedCopyright(),
                        Helper.getNeedPopBang(), Helper.getShowVersion(), Helper.getNeedFastLogin(), Helper.getShowSMRZ(),
                        Helper.getNeedFilteAllrWords(), Helper.getNeedYouKe(), Helper.getPayType(),
                        Helper.getChannelType(), Helper.getHasAllResource(), Helper.getSiRenRoomFlag(),
                        Helper.getGameStyle(), Helper.getSupportFishFlag(), Helper.getAdTJTag(), Helper.getOPPOAdsTag(),
                        Helper.getPreLoadAds(), Helper.getLogoShowUserProtocol(), Helper.getShowKfService(),
                        Helper.getShowZT()});
        assertEquals(Arrays.asList("switch_bg.jpg", "splash.jpg", "sdk_logo.png", "copyright.png", "logo.png",
                        "login_bg.jpg", "lobby_bg.jpg", "lobby_girl.png"),
                Arrays.asList(Helper.getSwitchSceneBgName(), Helper.getSplashScreenPic(), Helper.getSDKLogoPic(),
                        Helper.getCopyRightPic(), Helper.getLogoName(), Helper.getLoginBgPic(), Helper.getLobbyBgPic(),
                        Helper.getBeautyPic()));
        assertEquals("{\"music\":1,\"sound\":1,\"shake\":1}", Helper.getSetCfgInfo());
        assertEquals("Jinli", Helper.getAppName());
        Helper.setSplashTag(3);
        // setSplashTag stores under SPLASH_ in myPreference; the 0 default shows up if nothing was
        // written.
        assertEquals(3, app.getSharedPreferences("myPreference", 0).getInt("SPLASH_", 0));
    }

    @Test
    public void projectVerSegmentRule() {
        // same-length segments compare as text, the first difference decides
        assertEquals("3.3.9.1", projectVer("3.3.9.1", "3.3.8.1"));
        assertEquals("3.3.9.0", projectVer("3.3.8.1", "3.3.9.0"));
        // segments of other lengths compare as numbers: the longer is higher
        assertEquals("3.3.10.1", projectVer("3.3.10.1", "3.3.9.1"));
        // 9 against 10: the lengths differ, so the numbers are compared and 10 wins, where a text
        // comparison would pick 9.
        assertEquals("3.3.10.0", projectVer("3.3.9.1", "3.3.10.0"));
        // all shared segments equal: the app version
        assertEquals("3.3", projectVer("3.3", "3.3.8"));
    }

    private String projectVer(String appVersion, String resVersion) {
        // Edits the installed package info in place, so getProjectVer sees the new version and
        // VER_RES_NAME; each call overwrites the previous case.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = appVersion;
        info.applicationInfo.metaData.putString("VER_RES_NAME", resVersion);
        return Helper.getProjectVer();
    }

    @Test
    public void clipboard() {
        assertEquals("", Helper.getCopyRoomNum());
        // The number is copied as its decimal text, and it can be read back only after the main
        // looper has run.
        Helper.copyRoomNum(80516);
        idle();
        assertEquals("80516", Helper.getCopyRoomNum());
        Helper.copyContentToClipBoard("room 80516, come and play");
        idle();
        // getCopyRoomNum returns whatever text was last copied, not only room numbers.
        assertEquals("room 80516, come and play", Helper.getCopyRoomNum());
    }

    @Test
    public void savedLoginFiles() throws Exception {
        assertEquals(0, Helper.getHasJiamiFile());
        assertEquals("", Helper.getLoginJiamiInfo());
        String login = "{\"user\":\"玩家7\",\"token\":\"t-81\"}";
        // The saved text, Chinese characters included, reads back unchanged, and the file's
        // presence turns getHasJiamiFile from 0 to 1.
        Helper.saveLoginInfo(login);
        assertEquals(1, Helper.getHasJiamiFile());
        assertEquals(login, Helper.getLoginJiamiInfo());

        // files an earlier version or a tester left in the same folder
        write(DouzhiUtils.getLoginPath() + "plat2_data.bin", "{\"user\":\"old\"}");
        // Both files go to DouzhiUtils.getLoginPath(), the folder these getters read.
        write(DouzhiUtils.getLoginPath() + "ip_cfg_test.json", "{\"ip\":\"127.0.0.1\"}");
        assertEquals("{\"user\":\"old\"}", Helper.getLoginInfo());
        assertEquals("{\"ip\":\"127.0.0.1\"}", Helper.getIPConfigInfo());
    }

    private static void write(String path, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void microphoneAndNetwork() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Helper.openYvccManager(9);
        idle();
        // With the permission granted, callback id 9 is answered with 1.
        assertEquals(Collections.singletonList("9:1"), Cocos2dxLuaJavaBridge.answers);

        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // A connected Wi-Fi network maps to network type 1.
        assertEquals(1, Helper.getNetWorkType());
    }

    @Test
    public void wordFilter() {
        // Both two-character words become **, and the rest of the sentence stays unchanged.
        assertEquals("不要用**和**，好好打牌", Helper.getFillterWords("不要用外挂和作弊，好好打牌"));
    }

    @Test
    public void tracking() {
        Helper.CallJavaRegister("{\"data\":\"u100\"}");
        Helper.CallJavaLogin("{\"data\":\"u100\"}");
        Helper.getInstance().HandMethod(20, "phone"); // PDD_RegisterType: no Lua call names it
        Helper.HWReporting();
        Helper.exitGame();
        idle();
        // Events are recorded in call order, and exit is recorded only after the looper runs. The
        // activate event carries project, channel and the derived UUID, not the raw id.
        List<String> expected = Arrays.asList("register:u100", "login:u100", "pddRegisterType:phone",
                "activate:1008,99883040," + ANDROID_UUID, "exit:com.peldevik.hlzrmj.scb.jinli");
        assertEquals(expected, Tracker.EVENTS);
    }

    @Test
    public void storePage() {
        Helper.jumpComment("market://details?id=com.peldevik.hlzrmj.scb.jinli", "");
        idle();
        Intent jump = nextStarted();
        assertEquals(Intent.ACTION_VIEW, jump.getAction());
        // The second argument is empty; the store link opens as a view intent with the link as its
        // data.
        assertEquals(Uri.parse("market://details?id=com.peldevik.hlzrmj.scb.jinli"), jump.getData());
    }
}
