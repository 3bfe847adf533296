package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import com.peldevik.dz.klmj.zy.R;
import java.io.InputStream;
import java.util.Scanner;
import org.cocos2dx.platform.Helper;
import org.cocos2dx.stubserver.AdServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /** Starts the ad server stand-in with the sample config for the app's ad and project ids. */
    public static void startAdServer() throws Exception {
        AdServer.start();
        AdServer.reset();
        try (InputStream in = AppActivityTest.class.getResourceAsStream("/ad-config.json")) {
            AdServer.setConfig("3301", "1008", new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    @Test
    public void startRunsHelperInitAndAdInit() throws Exception {
        startAdServer();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(activity, Helper.mAppActivity);
        assertEquals(View.GONE, activity.findViewById(R.id.web_view_id).getVisibility());

        long end = System.currentTimeMillis() + 5000;
        while (AdServer.requests().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        AdServer.Request init = AdServer.requests().get(0);
        assertEquals("/init/luna", init.path);
        assertEquals("3301", init.query.get("appid"));
        assertEquals("1008", init.query.get("projectid"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getWindow().getDecorView().isShown());
    }
}
