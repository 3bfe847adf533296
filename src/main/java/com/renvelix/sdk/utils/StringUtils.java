/*
 * Input checks: dotted version comparison, validation of an 18-character identity number, and a
 * name check. The identity check tests length, digits, area prefix, birth date and check character
 * in that order, and returns the message of the first check that fails. The name check passes only
 * names of two or more characters in which every character is a CJK ideograph.
 */
package com.renvelix.sdk.utils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class StringUtils {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";
    private static final List<String> ID_AREA_CODES = Arrays.asList("11", "12", "13", "14", "15",
            "21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45",
            "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");

    /**
     * true when version is the same as or later than base, compared number by number ("1.5.10" is
     * later than "1.5.9"; a missing part counts as 0).
     */
    public static boolean isBigVersion(String base, String version) {
        // Splits on a literal dot. A part that is not a number, such as "0-beta", makes
        // Integer.parseInt throw NumberFormatException.
        String[] b = base.split("\\.");
        String[] v = version.split("\\.");
        for (int i = 0; i < Math.max(b.length, v.length); i++) {
            int bi = i < b.length ? Integer.parseInt(b[i]) : 0;
            int vi = i < v.length ? Integer.parseInt(v[i]) : 0;
            if (vi != bi) {
                // The first differing part decides the result: base "2.0" against version "1.9.9"
                // compares 1 with 2 and returns false.
                return vi > bi;
            }
        }
        // All parts are equal, so an equal version counts as later-or-same.
        return true;
    }

    /**
     * 18位身份证校验：返回""表示有效，否则返回错误信息
     */
    public static String IDCardValidate(String idCard) {
        if (idCard == null || idCard.length() != 18) {
            return "身份证号码长度应为18位";
        }
        String first17 = idCard.substring(0, 17);
        if (!first17.matches("[0-9]{17}")) {
            return "身份证号码除最后一位外都应为数字";
        }
        // The first two digits must be one of the listed area prefixes.
        if (!ID_AREA_CODES.contains(idCard.substring(0, 2))) {
            return "身份证地区编码错误";
        }
        // Zero-based characters 6 to 13 hold the birth date as yyyyMMdd.
        int year = Integer.parseInt(idCard.substring(6, 10));
        int month = Integer.parseInt(idCard.substring(10, 12));
        int day = Integer.parseInt(idCard.substring(12, 14));
        Calendar birth = Calendar.getInstance();
        // A non-lenient calendar makes getTimeInMillis throw for impossible dates such as month 13
        // or February 30, instead of rolling them over. clear() zeroes the time fields, so the
        // date is taken at midnight.
        birth.setLenient(false);
        birth.clear();
        birth.set(year, month - 1, day);
        try {
            birth.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return "身份证出生日期无效";
        }
        // Birth years before 1900 and dates later than now are rejected.
        if (year < 1900 || birth.after(Calendar.getInstance())) {
            return "身份证出生日期不在有效范围";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted digit sum. The remainder mod 11 picks the expected last character, so a sum
            // of 200 gives 200 % 11 = 2, which is 'X' in ID_CHECK_CODES.
            sum += (first17.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Upper-casing lets a lowercase x match 'X'.
        if (Character.toUpperCase(idCard.charAt(17)) != ID_CHECK_CODES.charAt(sum % 11)) {
            return "身份证号码校验位错误，不是合法的身份证号码";
        }
        return "";
    }

    public static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        // Only these three blocks count, so characters in later CJK extension blocks or a middle
        // dot make isLegalName fail.
        return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    /**
     * 姓名：至少两个汉字
     */
    public static boolean isLegalName(String name) {
        // A null name or one shorter than two chars fails before the per-character check.
        if (name == null || name.length() < 2) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            if (!isChinese(name.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
