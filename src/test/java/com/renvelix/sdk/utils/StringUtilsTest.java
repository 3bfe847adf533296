/*
 * Checks that IDCardValidate returns an empty string for a valid number and a message otherwise,
 * here for 29 February 1981, a day that never existed, and for a birth year in the future.
 */
package com.renvelix.sdk.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void idCardTakesALowerCaseXCheckDigitAndRefusesImpossibleOrFutureBirthDates() {
        assertEquals("", StringUtils.IDCardValidate("11010519491231002x"));
        assertEquals("身份证出生日期无效", StringUtils.IDCardValidate("110101198102290015"));
        assertEquals("身份证出生日期不在有效范围", StringUtils.IDCardValidate("110101209901010017"));
    }
}
