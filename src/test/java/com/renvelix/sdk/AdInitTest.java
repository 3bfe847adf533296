/*
 * Starts the app's ADManager init on Robolectric against the stub AdServer and checks it from
 * outside, through the requests the stub recorded (init, holiday and ad loads) and the lines
 * AdsHelper logged. Every test begins in a new process with the rewarded counter at zero and ends
 * by resetting the server. Each test waits by running the app in 200 ms steps until a log or
 * request count is reached. Together the tests cover sorting by level, configs lacking ad types,
 * the saved file standing in for counters and config, the retry limit, and a config missing a
 * required key.
 */
package com.renvelix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.utils.DataUtil;
import com.renvelix.sdk.utils.FileUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import org.cocos2dx.lua.TestApp;
import org.cocos2dx.stubserver.AdServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 19: ADManager.init from the program's start (Helper.init -> AdsHelper.initSDK). */
@RunWith(RobolectricTestRunner.class)
public class AdInitTest {

    /** Interstitial and rewarded lists of two self-served entries each, the level 2 one first. */
    private static final String CONFIG = "{\"status\":0,\"msg\":\"ok\",\"times\":50,\"specialConfig\":{"
            + "\"holidayUrl\":\"http://ad.sdkhost.example:57588/holiday?date=\",\"realNameCheck\":0,"
            + "\"realNameShow\":1,\"addictionCheck\":0},\"codeid\":["
            + "{\"type\":3,\"cid\":\"i1\",\"code\":[" + code(10, 2, "iad-level2") + "," + code(10, 1, "iad-level1") + "]},"
            + "{\"type\":4,\"cid\":\"v1\",\"code\":[" + code(1, 1, "tt-video") + "]},"
            + "{\"type\":5,\"cid\":\"r1\",\"code\":[" + code(10, 2, "rvad-level2") + "," + code(10, 1, "rvad-level1") + "]}]}";

    /**
     * Builds one entry of a code list: sdkType goes to key a, level to p and codeId to c, and the
     * other keys are the same for every entry. For example code(10, 2, "iad-level2") yields an
     * entry with a 10, p 2 and c "iad-level2".
     */
    private static String code(int sdkType, int level, String codeId) {
        return "{\"a\":" + sdkType + ",\"p\":" + level + ",\"b\":\"app\",\"c\":\"" + codeId
                + "\",\"pr\":100,\"sp\":0,\"st\":1,\"tms\":10,\"iv\":0}";
    }

    @Before
    public void freshSdk() throws Exception {
        // The singleton outlives test classes; a new process starts without one.
        TestApp.newProcess();
        // The counter is static, so it keeps a value set by an earlier test across newProcess, and
        // the restore checks below compare it against exact numbers.
        Constants.USED_TIME_RVAD = 0;
    }

    @After
    public void stopServer() {
        // Clears the stub server's config, which the tests below also do mid-test to make it
        // answer with an error.
        AdServer.reset();
    }

    @Test
    public void initWithConfigSortsListsByLevelLooksUpHolidayAndSucceeds() throws Exception {
        TestApp.startAdServer(CONFIG);
        TestApp.launch();
        // Waiting on the ad requests rather than the success log gives both lists time to load.
        // Because each list is sorted by level, the level 1 entry, listed second in CONFIG, is the
        // one requested, and the video entry's code id never shows up among the ad requests.
        waitFor(() -> adCodeIds().size() == 2);

        assertEquals(1, sdkLog("ad sdk initSuccess"));
        // The self-served ads loaded are the level 1 entries of each list.
        assertEquals(Arrays.asList("iad-level1", "rvad-level1"), adCodeIds());
        // The holiday lookup sends today's date as eight digits, year then month then day, and
        // exactly one lookup is expected.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        assertEquals(Collections.singletonList(today), queries("/holiday", "date"));
    }

    @Test
    public void configLackingAdTypesStillSucceeds() throws Exception {
        // No rewarded entry.
        TestApp.startAdServer(CONFIG.substring(0, CONFIG.indexOf(",{\"type\":5")) + "]}");
        TestApp.launch();
        waitFor(() -> sdkLog("ad sdk initSuccess") == 1);
        assertEquals(1, sdkLog("ad sdk initSuccess"));

        // Only the rewarded entry: no interstitial or video entry.
        TestApp.newProcess();
        // Joins the head of CONFIG up to the interstitial entry with the tail from the rewarded
        // entry on, which leaves a codeid array holding only type 5. The config is given for appid
        // 3301 and projectid 1008, the ids the init failure message reports.
        AdServer.setConfig("3301", "1008", CONFIG.substring(0, CONFIG.indexOf("{\"type\":3"))
                + CONFIG.substring(CONFIG.indexOf("{\"type\":5")));
        TestApp.launch();
        waitFor(() -> sdkLog("ad sdk initSuccess") == 2);
        assertEquals(2, sdkLog("ad sdk initSuccess"));
    }

    @Test
    public void savedFileRestoresCountersWithinADayAndStandsInForAServerError() throws Exception {
        // Mounted storage and the write permission let onPause write the save file that later
        // inits read back through FileUtil.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestApp.startAdServer(CONFIG);
        Activity activity = TestApp.launch();
        waitFor(() -> sdkLog("ad sdk initSuccess") == 1);
        Constants.USED_TIME_RVAD = 2;
        // onPause saves the counters, the config last received and the current day.
        ADManager.getInstance(activity).onPause();

        // A new start the same day takes the counters back from the saved file.
        Constants.USED_TIME_RVAD = 0;
        TestApp.launch();
        waitFor(() -> sdkLog("ad sdk initSuccess") == 2);
        assertEquals(2, Constants.USED_TIME_RVAD);

        // A server error (no config for the ids): the saved config and counters stand in.
        Constants.USED_TIME_RVAD = 0;
        // With the server config removed, the init answer carries a non-zero status. Init still
        // succeeds from the saved config, which loads the same two level 1 ads and brings the
        // counter back.
        AdServer.reset();
        TestApp.launch();
        waitFor(() -> sdkLog("ad sdk initSuccess") == 3 && adCodeIds().size() == 2);
        assertEquals(0, sdkLog("ad sdk initFail"));
        assertEquals(Arrays.asList("iad-level1", "rvad-level1"), adCodeIds());
        assertEquals(2, Constants.USED_TIME_RVAD);

        // Saved five days ago: the counters start from zero.
        JSONObject saved = new JSONObject(FileUtil.readExternal());
        // Moves the saved day, month and year five days back. The month gets 1 added because
        // Calendar.MONTH counts January as 0.
        Calendar old = Calendar.getInstance();
        old.add(Calendar.DAY_OF_MONTH, -5);
        saved.getJSONObject("save").put("day", old.get(Calendar.DAY_OF_MONTH))
                .put("month", old.get(Calendar.MONTH) + 1).put("year", old.get(Calendar.YEAR));
        FileUtil.writeExternal(saved.toString());
        Constants.USED_TIME_RVAD = 0;
        // The config is given back so this init succeeds from the server, leaving the day check as
        // the only thing that decides the counter.
        AdServer.setConfig("3301", "1008", CONFIG);
        TestApp.launch();
        waitFor(() -> sdkLog("ad sdk initSuccess") == 4);
        assertEquals(0, Constants.USED_TIME_RVAD);
    }

    @Test
    public void savedDataThatIsNotJsonMergesToNull() {
        // isChange merges a server config with the saved text, and saved text that is not JSON
        // gives null rather than an exception.
        assertNull(DataUtil.isChange(CONFIG, "not json"));
    }

    @Test
    public void failedInitReportsInitFailAndRetriesThreeTimesThenStops() throws Exception {
        // No config for the ids: the server answers a non-zero status, every time.
        TestApp.startAdServer(CONFIG);
        AdServer.reset();
        TestApp.launch();
        // Four init requests are the first try plus three retries. Running another 4 s without a
        // fifth shows the retries stop.
        waitFor(() -> inits() == 4);
        TestApp.run(4000);
        assertEquals(4, inits());
        assertEquals(4, sdkLog("ad sdk initFail: unknown appid 3301 projectid 1008"));

        // The server failing (HTTP 500) once: the retry 3 s later gets the config.
        AdServer.setInitFailure(true);
        TestApp.launch();
        waitFor(() -> sdkLog("ad sdk initFail: Internal Server Error") == 1);
        AdServer.setInitFailure(false);
        AdServer.setConfig("3301", "1008", CONFIG);
        waitFor(() -> sdkLog("ad sdk initSuccess") == 1);
        assertEquals(6, inits());
    }

    @Test
    public void aConfigMissingARequiredKeyReportsInitFail() throws Exception {
        // Removing the times key leaves valid JSON, yet init fails with the init Exception message
        // rather than a status error.
        TestApp.startAdServer(CONFIG.replace("\"times\":50,", ""));
        TestApp.launch();
        waitFor(() -> sdkLog("ad sdk initFail") == 1);
        assertEquals(1, sdkLog("ad sdk initFail: init Exception"));
    }

    /** Runs the app until the condition holds, 20 s at most. */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Up to 100 steps of 200 ms of app time. The loop returns quietly when time runs out, so
        // the asserts that follow are what report a timeout.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            TestApp.run(200);
        }
    }

    private static int inits() {
        // Counts init requests, one per try. The appid value is added even when it is absent, so a
        // request without it still counts.
        return queries("/init/luna", "appid").size();
    }

    /** How many times AdsHelper's init listener logged a message starting so. */
    private static int sdkLog(String message) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsHelper")) {
            // Prefix match, so "ad sdk initFail" counts every failure whatever detail follows it.
            if (item.msg.startsWith(message)) {
                n++;
            }
        }
        return n;
    }

    private static List<String> queries(String path, String key) {
        // Query values in request order, with null where a request lacks the key.
        List<String> values = new ArrayList<>();
        for (AdServer.Request r : AdServer.requests()) {
            if (r.path.equals(path)) {
                values.add(r.query.get(key));
            }
        }
        return values;
    }

    private static List<String> adCodeIds() {
        List<String> ids = queries("/ad/getAd", "codeid");
        // Sorted, so the order in which the ads were requested does not matter.
        Collections.sort(ids);
        return ids;
    }
}
