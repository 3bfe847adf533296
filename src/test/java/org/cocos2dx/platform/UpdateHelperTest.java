/*
 * Runs UpdateHelper's download and install against an HttpServer started per test on loopback,
 * with serve() answering requests and recording each Range header in ranges. A download starts
 * with startUpdateGame(url, handler) and runs on a thread named "Update Activity Thread!". It
 * writes to name.apk.temp and ends as name.apk. finishDownload() joins that thread and idles the
 * main looper so the handler's answer reaches Cocos2dxLuaJavaBridge.answers. The tests cover a
 * full download with its install intent, a cancelled download resumed with a Range request, a
 * server that ignores ranges, a response with no length, and an apk already present or missing on
 * the server.
 */
package org.cocos2dx.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.TestApp;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app update (job 12): UpdateHelper against an update server on an ephemeral loopback port that
 * serves /apk/... with byte ranges and a fixed Last-Modified (under /apk/slow/ it holds a fresh
 * download after the first 32 KB until {@link #hold} opens; under /apk/whole/ it ignores ranges;
 * under /apk/chunked/ it sends no length), and 404 for anything else.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateHelperTest {
    /**
     * The fill makes a byte read from the wrong offset show up. i * 31 alone repeats every 256
     * bytes, since 256 * 31 is a multiple of 256, but the i / 977 term shifts the pattern:
     * APK[721] is 79 while APK[977] is 80.
     */
    private static final byte[] APK = new byte[300_000];
    /**
     * The value is a whole number of seconds in epoch milliseconds, so it survives the
     * Last-Modified header, which carries no milliseconds, and compares equal to the file's date
     * afterwards.
     */
    private static final long LAST_MODIFIED = 1_700_000_000_000L;

    static {
        for (int i = 0; i < APK.length; i++) {
            APK[i] = (byte) (i * 31 + i / 977);
        }
    }

    private HttpServer server;
    private String base;
    /**
     * Handler threads write this list and the test thread reads it, hence the synchronized list;
     * it holds "null" for a request sent without a Range header.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The latch is opened once per test: by the cancel test to let the slow response go on, and by
     * stop() so a waiting handler does not sit out its 10-second timeout.
     */
    private final CountDownLatch hold = new CountDownLatch(1);

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // External storage is marked mounted before launch; the install URI checked below points
        // into external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestApp.startAdServer(TestApp.resource("/ad-config.json"));
        TestApp.launch();
        Cocos2dxLuaJavaBridge.answers.clear();
    }

    @After
    public void stop() {
        // The latch is released before stopping so a handler blocked in hold.await returns at
        // once.
        hold.countDown();
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.startsWith("/apk/")) {
            // A length of -1 sends the 404 with no body at all.
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        // Under /apk/whole/ the Range header is dropped, so the reply is a 200 with the full file
        // even when the app asked to resume.
        String range = path.startsWith("/apk/whole/") ? null : ex.getRequestHeaders().getFirst("Range");
        ranges.add(String.valueOf(range));
        // Only the open-ended form is parsed: "bytes=5000-" becomes "5000". With no range, the
        // body starts at 0.
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
        ex.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                .format(Instant.ofEpochMilli(LAST_MODIFIED).atOffset(ZoneOffset.UTC)));
        if (range != null) {
            // For from = 5000 this sends "bytes 5000-299999/300000" alongside a 206 and a length
            // of 295000.
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (APK.length - 1) + "/" + APK.length);
        }
        // A length of 0 makes HttpServer send the /apk/chunked/ body chunked, with no
        // Content-Length.
        ex.sendResponseHeaders(range == null ? 200 : 206, path.startsWith("/apk/chunked/") ? 0 : APK.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            // Only a fresh slow download stops at 32768 bytes; a resumed one (from > 0) is sent in
            // one write.
            int first = path.startsWith("/apk/slow/") && from == 0 ? 32 * 1024 : APK.length;
            out.write(APK, from, first - from);
            // The flush lets the app receive the first part, and write its .temp file, while the
            // rest waits on hold.
            out.flush();
            if (first < APK.length) {
                hold.await(10, TimeUnit.SECONDS);
                out.write(APK, first, APK.length - first);
            }
        } catch (IOException | InterruptedException e) {
            // the app hung up (cancel, or only the Last-Modified was wanted)
        }
    }

    /** Waits for the download thread UpdateHelper started, then runs what it posted to Lua. */
    private static void finishDownload() throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The thread is found by name. With none running, the loop just falls through, and
            // each join waits at most 10 seconds.
            if (t.getName().equals("Update Activity Thread!")) {
                t.join(10_000);
            }
        }
        // This runs what the download thread posted to the main looper, which is where the answer
        // to Lua is made.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File apk(String name) {
        // The name is appended to getApkPath() as is.
        return new File(DouzhiUtils.getApkPath() + name);
    }

    @Test
    public void downloadsTheUpdateAndInstallsIt() throws Exception {
        String url = base + "/apk/jinli-3.3.9.apk";
        // The apk is not present before the download; the same URL reports true once the download
        // has finished.
        assertFalse(UpdateHelper.isApkFileExist(url));
        UpdateHelper.startUpdateGame(url, 11);
        finishDownload();
        assertEquals(Collections.singletonList("11:1"), Cocos2dxLuaJavaBridge.answers);
        assertEquals(1, UpdateHelper.isReadyForInstall());
        assertEquals(APK.length, UpdateHelper.getApkAllSize());
        assertEquals(APK.length, UpdateHelper.getApkDownSize());
        File file = apk("jinli-3.3.9.apk");
        assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
        // The finished apk takes its date from the server's Last-Modified, and the .temp file
        // reports 0 once the download is complete.
        assertEquals(LAST_MODIFIED, Helper.getFilelastModifiedTime(file.getPath()));
        assertEquals(0, Helper.getFilelastModifiedTime(file.getPath() + ".temp"));
        assertTrue(UpdateHelper.isApkFileExist(url));

        Helper.installApkFile(url);
        // getNextStartedActivity consumes the recorded intent, unlike the peek in SignInTest.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.parse("content://com.peldevik.hlzrmj.scb.jinli.fileprovider/external/mjTemp/apk/jinli-3.3.9.apk"),
                install.getData());
        // Read access to the content URI is granted to the receiving activity through this flag.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void cancelledDownloadResumesFromItsTempFile() throws Exception {
        String url = base + "/apk/slow/jinli-3.4.0.apk";
        UpdateHelper.startUpdateGame(url, 12);
        File temp = apk("jinli-3.4.0.apk.temp");
        long until = System.currentTimeMillis() + 10_000;
        // The loop waits up to 10 seconds for the first 32 KB to land in the .temp file, so the
        // cancel hits a download that has started but not finished.
        while (temp.length() == 0 && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        UpdateHelper.cancelUpdate();
        // Opening hold after the cancel lets the blocked server handler finish instead of waiting
        // out its timeout.
        hold.countDown();
        finishDownload();
        long partial = temp.length();
        assertTrue(partial > 0 && partial < APK.length);
        // The partial length is still reported as the downloaded size, and there is no final apk
        // or install readiness yet.
        assertEquals(partial, UpdateHelper.getApkDownSize());
        assertFalse(apk("jinli-3.4.0.apk").exists());
        assertEquals(0, UpdateHelper.isReadyForInstall());

        UpdateHelper.startUpdateGame(url, 13);
        finishDownload();
        // Exactly two requests were made: the first asked from byte 0 and the resume from the
        // partial length, so nothing already in the .temp file was fetched again.
        assertEquals(Arrays.asList("bytes=0-", "bytes=" + partial + "-"), ranges);
        assertArrayEquals(APK, Files.readAllBytes(apk("jinli-3.4.0.apk").toPath()));
        assertFalse(temp.exists());
        assertEquals(1, UpdateHelper.isReadyForInstall());
        // The cancelled first start still answered result 1 under 12.
        assertEquals(Arrays.asList("12:1", "13:1"), Cocos2dxLuaJavaBridge.answers);
    }

    @Test
    public void serverIgnoringTheRangeReplacesThePartialFile() throws Exception {
        // A 5000-byte prefix is left as a .temp file so there is a partial download to resume
        // from.
        Files.write(apk("jinli-3.4.1.apk.temp").toPath(), Arrays.copyOf(APK, 5000));
        UpdateHelper.startUpdateGame(base + "/apk/whole/jinli-3.4.1.apk", 16);
        finishDownload();
        // Because the reply was a full 200, the result equals APK exactly, not the 5000 old bytes
        // followed by all 300000 again.
        assertArrayEquals(APK, Files.readAllBytes(apk("jinli-3.4.1.apk").toPath()));
        assertEquals(APK.length, UpdateHelper.getApkAllSize());
    }

    @Test
    public void downloadWithoutLengthFailsWithoutKillingTheApp() throws Exception {
        List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on the download thread land here instead of in the default handler.
        // The handler is restored in the finally block, after finishDownload has joined that
        // thread.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            UpdateHelper.startUpdateGame(base + "/apk/chunked/jinli-3.4.2.apk", 17);
            finishDownload();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
        // A body sent with no length must leave no uncaught exception and no ready apk.
        assertEquals(Collections.emptyList(), uncaught);
        assertEquals(0, UpdateHelper.isReadyForInstall());
    }

    @Test
    public void presentApkIsReadyWithoutDownloadAndA404IsNot() throws Exception {
        // an apk an earlier run downloaded, as the server still dates it
        File present = apk("jinli-3.3.9.apk");
        Files.write(present.toPath(), APK);
        // The file's date matches the server's Last-Modified, and this match is what lets this
        // start skip the download.
        present.setLastModified(LAST_MODIFIED);
        UpdateHelper.startUpdateGame(base + "/apk/jinli-3.3.9.apk", 14);
        finishDownload();
        assertEquals(Collections.singletonList("null"), ranges); // only the date was asked for
        assertEquals(1, UpdateHelper.isReadyForInstall());

        // a later update the server does not have
        UpdateHelper.startUpdateGame(base + "/missing/jinli-3.5.0.apk", 15);
        finishDownload();
        assertEquals(0, UpdateHelper.isReadyForInstall());
        assertFalse(apk("jinli-3.5.0.apk").exists());
        assertEquals(Arrays.asList("14:1", "15:1"), Cocos2dxLuaJavaBridge.answers);
    }
}
