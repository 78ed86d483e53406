/*
 * Null-safe checks for empty and all-digit strings; isEquals hands the comparison to ObjectUtils.
 */
package com.braredex.ucrm.util;

/**
 * String checks. isKong ("空") and isEmpty are null-safe; neither treats the text "null" as empty.
 */
public class StringUtils {

    public static boolean isKong(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * True only for one or more ASCII digits; false for null or empty text.
     */
    public static boolean isNumeric(String text) {
        // isKong runs first, so matches never sees null; "007" passes, while "-7" and "1.5" fail.
        return !isKong(text) && text.matches("[0-9]+");
    }

    public static boolean isEquals(String actual, String expected) {
        return ObjectUtils.isEquals(actual, expected);
    }
}
