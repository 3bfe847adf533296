/*
 * Checks what ADManager keeps across the activity's life. onPause writes counters and config to a
 * file that the next init reads back. onStop posts queued error reports and drops them only when
 * the server answers suc 1. The permission request's answer is passed on by AppActivity. Each test
 * starts in a new process with mounted storage and a server serving the resource config, and ends
 * by clearing storage and setting the report answer back to 1.
 */
package com.renvelix.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import com.renvelix.sdk.entity.Constants;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.TestApp;
import org.cocos2dx.stubserver.AdServer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdStateTest {

    private File storage;

    @Before
    public void setUp() throws Exception {
        TestApp.newProcess();
        // mountStorage hands back the shared-storage folder where the save file is then read.
        storage = SdkTestSupport.mountStorage();
        TestApp.startAdServer(TestApp.resource("/ad-config.json"));
    }

    @After
    public void tearDown() throws Exception {
        TestApp.newProcess();
        SdkTestSupport.clearStorage();
        AdServer.setReportSuc(1);
    }

    @Test
    public void pauseSavesTheStateThatTheNextInitRestores() throws Exception {
        // setup runs create, start and resume, and the 1.5 s run gives init time to finish before
        // the counters are set.
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        TestApp.run(1500);
        Constants.USED_TIME_BAD = 4;
        Constants.USED_BAD_TT = 3;
        // Pausing writes the save file: its save object holds the counters and its init object the
        // config from the server, whose times is 50.
        app.pause();
        JSONObject saved = new JSONObject(new String(Files.readAllBytes(new File(storage, "33011008adtime").toPath()), "UTF-8"));
        assertEquals(4, saved.getJSONObject("save").getInt("badtime"));
        assertEquals(50, saved.getJSONObject("init").getInt("times"));
        app.stop().destroy();

        // A new process with zeroed counters can only get 4 and 3 back from the file, so both
        // counters are part of the save, not only badtime.
        TestApp.newProcess();
        Constants.USED_TIME_BAD = 0;
        Constants.USED_BAD_TT = 0;
        TestApp.launch();
        TestApp.run(1500);
        assertEquals(4, Constants.USED_TIME_BAD);
        assertEquals(3, Constants.USED_BAD_TT);
    }

    @Test
    public void stopSendsTheQueuedErrorReportsAndClearsThemOnlyOnSuc1() throws Exception {
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        TestApp.run(2000);
        // With suc 0 the server takes the report without confirming it, so the queue must be kept.
        AdServer.setReportSuc(0);
        app.pause().stop();
        // The short run lets the post reach the server before the bodies are counted.
        TestApp.run(500);
        List<String> sent = reports();
        assertEquals(1, sent.size());
        // The body is a JSON array of queued reports, each entry carrying the app id.
        JSONArray queued = new JSONArray(sent.get(0));
        assertTrue(queued.length() > 0);
        assertEquals("3301", queued.getJSONObject(0).getString("appid"));

        ADManager ads = ADManager.getInstance(app.get());
        // A second onStop while suc is still 0 sends the same body, which shows nothing was
        // removed.
        ads.onStop();
        TestApp.run(500);
        assertEquals("kept after suc 0", sent.get(0), reports().get(1));

        AdServer.setReportSuc(1);
        // With suc 1 the third post is confirmed and clears the queue, so the fourth onStop has
        // nothing to send and the count stays at 3.
        ads.onStop();
        TestApp.run(500);
        ads.onStop();
        TestApp.run(500);
        assertEquals("cleared after suc 1", 3, reports().size());
    }

    @Test
    public void checkPermissionAsksForTheMissingOnesAndAppActivityHandsTheAnswerOn() throws Exception {
        // Only write storage is denied here, and phone state is never granted in this test, so
        // checkPermission finds both missing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppActivity activity = TestApp.launch();
        ADManager ads = ADManager.getInstance(activity);
        assertFalse(ads.checkPermission());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The same request code is handed back to AppActivity below.
        assertEquals(10101, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                asked.requestedPermissions);

        // AppActivity logs one line per answer: false when any permission is denied, true when all
        // are granted.
        activity.onRequestPermissionsResult(10101, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(10101, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        List<String> told = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppActivity")) {
            told.add(item.msg);
        }
        assertEquals(List.of("ad SDK permissions granted: false", "ad SDK permissions granted: true"), told);

        // Once both are granted, checkPermission returns true without asking again, so the last
        // request is still the same object.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        assertTrue(ads.checkPermission());
        assertTrue("nothing more is asked", shadowOf(activity).getLastRequestedPermission() == asked);
    }

    private static List<String> reports() {
        // Bodies of the error report posts, in the order the server received them.
        List<String> bodies = new ArrayList<>();
        for (AdServer.Request r : AdServer.requests()) {
            if (r.path.equals("/report/errorReportLuna")) {
                bodies.add(r.body);
            }
        }
        return bodies;
    }
}
