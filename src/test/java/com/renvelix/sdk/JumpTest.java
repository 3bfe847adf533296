/*
 * Drives ADManager.jumpFunc for each jump type against a local HTTP server and checks which
 * activity starts. Page and picture jumps start JumpActicity with a WebView or an ImageView, a
 * browser jump starts a view intent, and a file jump downloads and then starts an install intent.
 * The server records each path and holds /slow.apk until the test releases it, so a download stays
 * in progress. It answers /missing paths with 404 and /chunked paths without a length. Setup also
 * resets FileProvider's cached roots and the static download URL, and launches the app with the
 * resource config.
 */
package com.renvelix.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import androidx.core.content.FileProvider;
import com.renvelix.sdk.entity.Constants;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.TestApp;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JumpTest {

    /**
     * Body of every response that is neither the page nor a 404, and the installed file must match
     * these bytes exactly.
     */
    private static final byte[] APK = "PK game apk".getBytes();

    /**
     * Counted down once, by the test or in tearDown, so a held /slow.apk request never waits past
     * that or its 20 s limit.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Written on server threads and read on the test thread, hence a copy-on-write list that can
     * be read while handlers add to it.
     */
    private final List<String> served = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String site;
    private File storage;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into site.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A pool that grows as needed, so a held /slow.apk request does not stop other paths from
        // being served.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            served.add(path);
            try {
                if (path.equals("/slow.apk")) {
                    release.await(20, TimeUnit.SECONDS);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] body = path.equals("/page.html") ? "<html>ad page</html>".getBytes() : APK;
            // A length of -1 sends no body for the 404, 0 switches to chunked encoding with no
            // Content-Length, and any other value is the exact length.
            ex.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200,
                    path.startsWith("/missing") ? -1 : path.startsWith("/chunked") ? 0 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(path.startsWith("/missing") ? new byte[0] : body);
            }
        });
        server.start();
        site = "http://127.0.0.1:" + server.getAddress().getPort();

        // FileProvider keeps the roots it read first, and each test has its own app folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        TestApp.newProcess();
        storage = SdkTestSupport.mountStorage();
        // A static field that outlives a test, cleared before and after so no earlier test's value
        // remains.
        Constants.downLoadURL = null;
        TestApp.startAdServer(TestApp.resource("/ad-config.json"));
        activity = TestApp.launch();
        // Lets init finish before jumpFunc is called.
        TestApp.run(1500);
    }

    @After
    public void tearDown() throws Exception {
        TestApp.newProcess();
        SdkTestSupport.clearStorage();
        // Releasing before stop lets a held handler finish instead of waiting out its 20 s.
        release.countDown();
        server.stop(0);
        Constants.downLoadURL = null;
    }

    @Test
    public void pagePictureAndBrowserOpenTheirTargetsAndAnUnknownTypeNothing() throws Exception {
        ADManager ads = ADManager.getInstance(activity);
        ads.jumpFunc("url", site + "/page.html");
        // getNextStartedActivity takes intents from a queue, so each check consumes the one
        // started by the call just before it.
        Intent page = app().getNextStartedActivity();
        assertEquals(JumpActicity.class.getName(), page.getComponent().getClassName());
        // JumpActicity is built from the captured intent because Robolectric records activity
        // starts but does not run them.
        WebView web = (WebView) content(Robolectric.buildActivity(JumpActicity.class, page).setup().get());
        assertEquals(site + "/page.html", shadowOf(web).getLastLoadedUrl());

        ads.jumpFunc("image", site + "/pic.png");
        Intent picture = app().getNextStartedActivity();
        assertTrue(content(Robolectric.buildActivity(JumpActicity.class, picture).setup().get()) instanceof ImageView);
        // The picture is fetched in the background, so the test polls until the server has seen
        // the request.
        assertTrue("the picture is fetched", SdkTestSupport.until(() -> served.contains("/pic.png")));

        ads.jumpFunc("browser", site + "/page.html");
        Intent browser = app().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(site + "/page.html"), browser.getData());

        ads.jumpFunc("video", site + "/page.html");
        // An unknown type starts nothing.
        assertNull(app().getNextStartedActivity());
    }

    @Test
    public void fileDownloadsOneAtATimeThenInstallsThroughTheFileProvider() throws Exception {
        ADManager ads = ADManager.getInstance(activity);
        // The first file request shows the start toast, and the server then holds /slow.apk.
        ads.jumpFunc("file", site + "/slow.apk");
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertTrue(SdkTestSupport.until(() -> served.contains("/slow.apk")));
        // The same URL during the download gives a second toast, and a different URL a third, so
        // only one download runs at a time.
        ads.jumpFunc("file", site + "/slow.apk");
        assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
        ads.jumpFunc("file", site + "/other.apk");
        assertEquals("正在下载其他游戏，请稍后再下载...", ShadowToast.getTextOfLatestToast());

        // Releasing the response lets the download finish and the install start.
        release.countDown();
        Intent install = installed();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install goes through the FileProvider's external_files root, so the apk comes from
        // the app's own external files folder, whose copy must equal APK.
        assertEquals(Uri.parse("content://" + activity.getPackageName() + ".fileprovider/external_files/slow.apk"), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File own = activity.getExternalFilesDir(null);
        assertArrayEquals(APK, Files.readAllBytes(new File(own, "slow.apk").toPath()));

        // A file another app left in shared storage under the same name is not what gets installed.
        Files.write(new File(storage, "other.apk").toPath(), "another app's file, longer than the apk".getBytes());
        ads.jumpFunc("file", site + "/other.apk");
        assertEquals("the finished download frees the way", "开始下载", ShadowToast.getTextOfLatestToast());
        assertTrue(installed().getData().toString().endsWith("/external_files/other.apk"));

        // A partial copy is fetched again when the server sends no length.
        File partial = new File(own, "chunked.apk");
        // Two bytes of PK in the app folder are shorter than the full body. With no length from
        // /chunked, the file is downloaded again and ends up equal to APK.
        Files.write(partial.toPath(), "PK".getBytes());
        ads.jumpFunc("file", site + "/chunked.apk");
        installed();
        assertArrayEquals(APK, Files.readAllBytes(partial.toPath()));
    }

    @Test
    public void aFailedDownloadInstallsNothingAndFreesTheWay() throws Exception {
        ADManager ads = ADManager.getInstance(activity);
        // The 404 download fails, and idling lets it end so the next file request gets the start
        // toast again.
        ads.jumpFunc("file", site + "/missing.apk");
        SdkTestSupport.idle(1000);
        // page.html fetched as a file returns HTML, not an apk, and after it ends the next request
        // again gets the start toast.
        ads.jumpFunc("file", site + "/page.html");
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        SdkTestSupport.idle(1000);
        ads.jumpFunc("file", site + "/other.apk");
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // The first install intent is for other.apk and none follows, so neither the 404 nor the
        // HTML download started an install.
        assertTrue("only the apk is installed", installed().getData().toString().endsWith("/other.apk"));
        assertNull(app().getNextStartedActivity());
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The next activity intent started while the download runs. */
    private static Intent installed() throws Exception {
        Intent[] next = new Intent[1];
        // Assigning inside the condition keeps the intent the poll consumed. If until gives up,
        // null is returned.
        SdkTestSupport.until(() -> (next[0] = app().getNextStartedActivity()) != null);
        return next[0];
    }

    private static View content(JumpActicity activity) {
        // The first child of the content frame is the view JumpActicity set as its content.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
