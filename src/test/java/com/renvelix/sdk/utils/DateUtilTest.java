/*
 * Checks two DateUtil rules: a window whose begin is later than its end wraps past midnight, and a
 * date string in the wrong layout yields null instead of a stamp.
 */
package com.renvelix.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.Test;

public class DateUtilTest {

    @Test
    public void nightWindowRunsPastMidnightUntilEight() throws Exception {
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        Date begin = hm.parse("22:00");
        // The pattern's HH also parses the one-digit hour in "8:00".
        Date end = hm.parse("8:00");
        assertTrue(DateUtil.belongCalendar(hm.parse("07:59"), begin, end));
        // The end of the window is exclusive, so 08:00 falls outside.
        assertFalse(DateUtil.belongCalendar(hm.parse("08:00"), begin, end));
        assertFalse(DateUtil.belongCalendar(hm.parse("21:59"), begin, end));
    }

    @Test
    public void aDateOutsideThePatternHasNoStamp() {
        assertNull(DateUtil.dateToStamp("2024/05/01 10:00"));
    }
}
