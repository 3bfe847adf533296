/*
 * Checks Helper's sign-in, login and share entry points by calling each with a handler id, letting
 * TestApp.run process the app's work, and reading the JSON that reached Lua under that id. The
 * channel account name and the WXAPIFactory user answer are static settings that some tests
 * change, so the @After method puts them back to "player" and ERR_OK. No account is signed in
 * before a test, which autoLoginNeedsTheStoredAccount relies on when it expects canAutoLogin() to
 * be 0 at first. activityStarted() tells whether a call started any activity, which is how a test
 * shows that a branch sent nothing.
 */
package org.cocos2dx.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.channel.sdk.ChannelSdk;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import java.io.File;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.TestApp;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 2-4: the channel sign-in, WeChat/QQ login and share, from Helper's static calls to what reaches Lua. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void start() throws Exception {
        TestApp.startAdServer(TestApp.resource("/ad-config.json"));
        TestApp.launch();
        // Both lists are static and shared by every test, so they are emptied before each one to
        // keep ids from earlier tests out of answer() and released.
        Cocos2dxLuaJavaBridge.answers.clear();
        Cocos2dxLuaJavaBridge.released.clear();
    }

    @After
    public void resetStandIns() {
        ChannelSdk.setNextAccount("player");
        WXAPIFactory.setUserAnswer(BaseResp.ErrCode.ERR_OK);
    }

    /** What reached Lua under the handler id, or null. */
    private static JSONObject answer(int handlerId) throws Exception {
        // Returns the first answer for the id without checking for duplicates; null means nothing
        // reached Lua under that id, which tests check with assertNull.
        for (String a : Cocos2dxLuaJavaBridge.answers) {
            if (a.startsWith(handlerId + ":")) {
                return new JSONObject(a.substring(a.indexOf(':') + 1));
            }
        }
        return null;
    }

    private static boolean activityStarted() {
        // peekNextStartedActivity reads the recorded start intent without consuming it, so calling
        // this twice gives the same result.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    // Job 2: the channel sign-in

    @Test
    public void cmgeLoginAnswersTheSignedInAccount() throws Exception {
        Helper.cmgeLogin("{}", 11);
        TestApp.run(200);
        JSONObject login = answer(11);
        assertEquals(1, login.getInt("result"));
        assertEquals("player", login.getString("userName"));
        // Handler 11 is released after its answer.
        assertTrue(Cocos2dxLuaJavaBridge.released.contains(11));
    }

    @Test
    public void autoLoginNeedsTheStoredAccount() throws Exception {
        // This is 0 before any sign-in, and SdkAutoLogin then answers result 0 instead of signing
        // someone in.
        assertEquals(0, Helper.canAutoLogin());
        Helper.SdkAutoLogin("", 12);
        TestApp.run(200);
        assertEquals(0, answer(12).getInt("result"));

        Helper.cmgeLogin("{}", 13);
        TestApp.run(200);
        // After cmgeLogin has run, the stored account makes canAutoLogin 1, and the auto login
        // answers the same name.
        assertEquals(1, Helper.canAutoLogin());
        Helper.SdkAutoLogin("", 14);
        TestApp.run(200);
        assertEquals(1, answer(14).getInt("result"));
        assertEquals("player", answer(14).getString("userName"));
    }

    @Test
    public void switchLoginSignsInTheOtherAccount() throws Exception {
        Helper.cmgeLogin("{}", 15);
        // The account is set after the first login is queued but before switchLogin, so only the
        // switch sees "other"; @After restores "player".
        ChannelSdk.setNextAccount("other");
        Helper.switchLogin("", 16);
        TestApp.run(200);
        assertEquals("other", answer(16).getString("userName"));
        // The switch also records SDK_LOGIN_TYPE_SWITCH as the login type.
        assertEquals(Helper.SDK_LOGIN_TYPE_SWITCH, Helper.getSdkLoginType());
    }

    @Test
    public void visitorUserLoginOnlyRecordsTheLoginType() throws Exception {
        Helper.visitorUserLogin("", 17);
        TestApp.run(200);
        assertEquals(Helper.SDK_LOGIN_TYPE_BANG, Helper.getSdkLoginType());
        // Nothing is answered under 17; the call only changes the login type.
        assertNull(answer(17));
    }

    @Test
    public void visitorLoginViewAnswersTheSignIn() throws Exception {
        Helper.visitorLoginView("", 18);
        TestApp.run(200);
        assertEquals(1, answer(18).getInt("result"));
        assertEquals("player", answer(18).getString("userName"));
    }

    @Test
    public void quitGameSignsOutAndForgetsTheAccount() throws Exception {
        Helper.cmgeLogin("{}", 19);
        // Login and quit are both queued before one run. The quit's answer carries the same userId
        // as the login's, and afterwards canAutoLogin is back to 0.
        Helper.quitGame("", 20);
        TestApp.run(200);
        assertEquals(1, answer(20).getInt("result"));
        assertEquals(answer(19).getString("userId"), answer(20).getString("userId"));
        assertEquals(0, Helper.canAutoLogin());
    }

    // Job 3: WeChat/QQ login, answered through WXEntryActivity

    @Test
    public void tencentLoginAnswersWeChatsCode() throws Exception {
        Helper.tencentLogin(1, 21);
        TestApp.run(300);
        Helper.tencentLogin(2, 22);
        TestApp.run(300);
        for (int id : new int[] {21, 22}) {
            assertEquals(1, answer(id).getInt("result"));
            // Login types 1 and 2 both answer result 1 and a code that starts with the fixed
            // prefix checked here.
            assertTrue(answer(id).getString("code").startsWith("wx5e1c0d7a3b9f2468_snsapi_userinfo_"));
        }
    }

    @Test
    public void weChatDeniedCancelledOrUnknownAnswersFailure() throws Exception {
        int id = 23;
        // Each error code gets its own handler id, 23, 24 and 25, so answer() cannot pick up the
        // previous round's answer.
        for (int err : new int[] {BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL,
                BaseResp.ErrCode.ERR_COMM}) {
            WXAPIFactory.setUserAnswer(err);
            Helper.tencentLogin(2, id);
            TestApp.run(300);
            assertEquals("errCode " + err, 0, answer(id).getInt("result"));
            // A failed login answers without any code member.
            assertFalse(answer(id).has("code"));
            id++;
        }
    }

    @Test
    public void tencentLoginZeroGoesTheAutoLoginWay() throws Exception {
        Helper.cmgeLogin("{}", 26);
        Helper.tencentLogin(0, 27);
        // This is checked right after the call and before run: type 0 starts no activity and
        // instead answers with the stored account's name.
        assertFalse(activityStarted());
        TestApp.run(200);
        assertEquals("player", answer(27).getString("userName"));
    }

    // Job 4: share

    @Test
    public void tencentShareQQAndWeChatAnswerSuccess() throws Exception {
        Helper.tencentShare(0, "Play %s", "join", "http://example.com/room/1", 1, 0, 31);
        TestApp.run(300);
        // The stype argument, 1 here and 2 on this line, picks the route; both answer result 1.
        Helper.tencentShare(0, "Play %s", "join", "http://example.com/room/1", 2, 1, 32);
        TestApp.run(300);
        assertEquals(1, answer(31).getInt("result"));
        assertEquals(1, answer(32).getInt("result"));
    }

    @Test
    public void tencentShareOtherStypeSendsNothing() throws Exception {
        // stype 3 starts no activity, and nothing is answered under 33.
        Helper.tencentShare(0, "Play %s", "join", "http://example.com/room/1", 3, 0, 33);
        assertFalse(activityStarted());
        TestApp.run(300);
        assertNull(answer(33));
    }

    @Test
    public void shareImgToWeChatSharesTheImageFile() throws Exception {
        File img = File.createTempFile("shot", ".png");
        Helper.shareImgToWeChat(0, "Play %s", "my hand", img.getPath(), true, 34);
        TestApp.run(300);
        assertEquals(1, answer(34).getInt("result"));

        // With the image file deleted, the call starts no activity and answers result 0.
        img.delete();
        Helper.shareImgToWeChat(0, "Play %s", "my hand", img.getPath(), false, 35);
        assertFalse(activityStarted());
        TestApp.run(300);
        assertEquals(0, answer(35).getInt("result"));
    }
}
