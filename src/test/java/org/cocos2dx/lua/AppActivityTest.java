/*
 * Launches AppActivity against the ad server and checks three things: Helper holds the activity,
 * the web view overlay starts hidden, and the first ad request is the init call carrying the app
 * and project ids.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import com.peldevik.dz.klmj.zy.R;
import org.cocos2dx.platform.Helper;
import org.cocos2dx.stubserver.AdServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startRunsHelperInitAndAdInit() throws Exception {
        TestApp.startAdServer(TestApp.resource("/ad-config.json"));
        AppActivity activity = TestApp.launch();
        assertSame(activity, Helper.mAppActivity);
        assertEquals(View.GONE, activity.findViewById(R.id.web_view_id).getVisibility());

        TestApp.run(1000);
        // After one second the earliest recorded request must be the init; later requests are not
        // checked.
        AdServer.Request init = AdServer.requests().get(0);
        assertEquals("/init/luna", init.path);
        assertEquals("3301", init.query.get("appid"));
        assertEquals("1008", init.query.get("projectid"));
    }
}
