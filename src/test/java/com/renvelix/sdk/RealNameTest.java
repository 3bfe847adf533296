/*
 * Tests the real-name form and the play-time rules for minors that ADManager.showRealNameView sets
 * up, driven by the specialConfig switches and holiday answer the stub server returns. Each test
 * fills the form's fields through its view tree and reads results from toasts, view visibility and
 * the saved file. Time is moved forward by idling the main looper. Rules that depend on the hour
 * shift the default time zone so the local time is half past a chosen hour, and tearDown puts the
 * zone back.
 */
package com.renvelix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.TestApp;
import org.cocos2dx.stubserver.AdServer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    /**
     * Valid ID numbers, taken as an adult's and a minor's by the tests below.
     */
    private static final String ADULT = "110101199001010015";
    private static final String MINOR = "440304201506011239";

    /**
     * Captured at construction so tearDown can restore the zone that checkedAt changes.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private File storage;

    @Before
    public void setUp() throws Exception {
        TestApp.newProcess();
        storage = SdkTestSupport.mountStorage();
    }

    @After
    public void tearDown() throws Exception {
        TimeZone.setDefault(zone);
        TestApp.newProcess();
        SdkTestSupport.clearStorage();
    }

    @Test
    public void formChecksNameAndIdCardThenHidesItselfAndSaves() throws Exception {
        // realNameShow 1 with the other switches at 0, so showing the form adds no view to the
        // content frame.
        AppActivity off = start(1, 0, 0, 0);
        ViewGroup content = off.findViewById(android.R.id.content);
        int views = content.getChildCount();
        ADManager.getInstance(off).showRealNameView(off);
        TestApp.run(200);
        assertEquals("realNameShow 1 shows no form", views, content.getChildCount());

        TestApp.newProcess();
        SdkTestSupport.mountStorage();
        AppActivity activity = start(0, 0, 0, 0);
        ADManager.getInstance(activity).showRealNameView(activity);
        TestApp.run(200);
        ViewGroup form = overlay(activity);
        EditText name = edit(form, 0);
        EditText id = edit(form, 1);
        name.setText("Li Lei");
        // The name field drops Latin letters, so the text stays empty and the check fails on the
        // name.
        assertEquals("", name.getText().toString());
        button(form).performClick();
        assertEquals("姓名填写不正确，请重新输入", ShadowToast.getTextOfLatestToast());

        name.setText("李雷");
        // This number differs from ADULT only in its last digit, so the check rejects it and the
        // form stays visible.
        id.setText("110101199001010016");
        button(form).performClick();
        assertEquals("身份证号码校验位错误，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, form.getVisibility());

        id.setText(ADULT);
        button(form).performClick();
        assertEquals("验证成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, form.getVisibility());
        // A passed check hides the form and writes the ID number into the save object of the file.
        String saved = new String(Files.readAllBytes(new File(storage, "33011008adtime").toPath()), "UTF-8");
        assertEquals(ADULT, new JSONObject(saved).getJSONObject("save").getString("idcard"));

        views = content.getChildCount();
        // Once an ID number has been checked, the form is not shown again.
        ADManager.getInstance(activity).showRealNameView(activity);
        TestApp.run(200);
        assertEquals("a checked ID card needs no form", views, content.getChildCount());
    }

    @Test
    public void closeHidesTheFormUntilAnHourIsPlayedThenAsksToQuit() throws Exception {
        // With realNameCheck 1, closing hides the form, but the counted play time brings it back.
        AppActivity activity = start(0, 1, 0, 0);
        ADManager.getInstance(activity).showRealNameView(activity);
        TestApp.run(200);
        ViewGroup form = overlay(activity);
        close(form).performClick();
        assertEquals(View.GONE, form.getVisibility());

        // After 61 minutes the form is added anew as the last child, so overlay returns a
        // different view from the one closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertTrue("the play-time count shows the form again after an hour",
                SdkTestSupport.until(() -> overlay(activity) != form));
        // Closing this one asks whether to quit, and the positive button finishes the activity
        // once the looper runs.
        close(overlay(activity)).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void minorsCannotPlayAtNight() throws Exception {
        // At 23:30 local time the adult gets no notice.
        AppActivity adult = checkedAt(23, 0, 0, ADULT);
        assertNull("adults have no night rule", notice(adult));

        TestApp.newProcess();
        SdkTestSupport.mountStorage();
        AppActivity unchecked = checkedAt(23, 0, 1, MINOR);
        // addictionCheck 1 turns the minor rules off even at night.
        assertNull("addictionCheck 1 switches the rules off", notice(unchecked));

        TestApp.newProcess();
        SdkTestSupport.mountStorage();
        AppActivity minor = checkedAt(23, 0, 0, MINOR);
        // With the rules on, the minor at 23:30 gets a notice naming 22:00.
        assertTrue(notice(minor).contains("22:00"));
    }

    @Test
    public void minorsDailyPlayTimeIsLimitedOnWorkdaysAndHolidays() throws Exception {
        // A holiday answer of 0 means a workday. At 12:30 there is no notice, and after 91 minutes
        // the notice names 1.5.
        AppActivity workday = checkedAt(12, 0, 0, MINOR);
        assertNull(notice(workday));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(91));
        assertTrue(SdkTestSupport.until(() -> notice(workday) != null));
        assertTrue(notice(workday).contains("1.5"));

        TestApp.newProcess();
        SdkTestSupport.mountStorage();
        // A holiday answer of 2: 120 minutes bring no notice, 210 in all do, and that notice names
        // 3 instead of 1.5.
        AppActivity holiday = checkedAt(12, 2, 0, MINOR);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(120));
        assertFalse("two hours are within a holiday's limit", SdkTestSupport.until(() -> notice(holiday) != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(90));
        assertTrue(SdkTestSupport.until(() -> notice(holiday) != null));
        assertTrue(notice(holiday).contains("3") && !notice(holiday).contains("1.5"));
    }

    /** Launches with the given specialConfig switches and holiday answer (0 workday, 2 holiday). */
    private static AppActivity start(int realNameShow, int realNameCheck, int addictionCheck, int holiday)
            throws Exception {
        // The replace only takes effect if the resource holds these switches written exactly so,
        // in this order, with 0, 1 and 0.
        TestApp.startAdServer(TestApp.resource("/ad-config.json").replace(
                "\"realNameCheck\":0,\"realNameShow\":1,\"addictionCheck\":0",
                "\"realNameCheck\":" + realNameCheck + ",\"realNameShow\":" + realNameShow
                        + ",\"addictionCheck\":" + addictionCheck));
        // Today's date is formatted in the default time zone, so after checkedAt it is the date in
        // the moved zone.
        AdServer.setHoliday(new SimpleDateFormat("yyyyMMdd").format(new Date()), holiday);
        AppActivity activity = TestApp.launch();
        // Gives init time to finish before the activity is returned.
        TestApp.run(1500);
        return activity;
    }

    /** At half past the given local hour (the default time zone is moved there), launches and passes the form. */
    private static AppActivity checkedAt(int hour, int holiday, int addictionCheck, String idCard) throws Exception {
        // Minute of the current UTC day: epoch milliseconds count from a UTC midnight, so whole
        // minutes mod 1440 give it.
        long utcMinute = System.currentTimeMillis() / 60000 % 1440;
        // Offset in minutes from UTC to half past the hour, brought into 0 to 1439. For example,
        // at 10:00 UTC (600) with hour 23 the target is 1410 and the offset is 810.
        long offset = ((hour * 60 + 30 - utcMinute) % 1440 + 1440) % 1440;
        // Offsets of 720 or more become negative, keeping the zone within twelve hours of UTC. So
        // 810 becomes -630, and 10:00 UTC minus 10 h 30 is 23:30.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset >= 720 ? offset - 1440 : offset) * 60000, "test"));
        AppActivity activity = start(0, 0, addictionCheck, holiday);
        ADManager.getInstance(activity).showRealNameView(activity);
        TestApp.run(200);
        ViewGroup form = overlay(activity);
        edit(form, 0).setText("李雷");
        edit(form, 1).setText(idCard);
        button(form).performClick();
        // Every caller relies on the form having passed.
        assertEquals("验证成功！", ShadowToast.getTextOfLatestToast());
        return activity;
    }

    /** The message of the play-time notice shown on the activity, or null. */
    private static String notice(AppActivity activity) {
        ViewGroup dialog = activity.findViewById(291);
        // Child 1 of that view is read as the message, and with no such view there is no notice.
        return dialog == null ? null : ((TextView) dialog.getChildAt(1)).getText().toString();
    }

    private static ViewGroup overlay(AppActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child of the content frame is the view added most recently.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    private static EditText edit(ViewGroup form, int index) {
        ViewGroup card = (ViewGroup) form.getChildAt(0);
        for (int i = 0; i < card.getChildCount(); i++) {
            // index counts down past each EditText, so 0 picks the first and 1 the second in child
            // order.
            if (card.getChildAt(i) instanceof EditText && index-- == 0) {
                return (EditText) card.getChildAt(i);
            }
        }
        throw new AssertionError("no such field");
    }

    private static View button(ViewGroup form) {
        ViewGroup card = (ViewGroup) form.getChildAt(0);
        // The card's last child is taken as the confirm button.
        return card.getChildAt(card.getChildCount() - 1);
    }

    private static View close(ViewGroup form) {
        // The form's second child, after the card, is taken as the close control.
        return form.getChildAt(1);
    }
}
