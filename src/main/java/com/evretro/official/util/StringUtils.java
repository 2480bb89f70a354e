/*
 * Null-safe emptiness checks on strings.
 */
package com.evretro.official.util;

public class StringUtils {

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null、"" 或全是空白字符为空
     */
    public static boolean isBlank(String str) {
        // trim strips only characters up to U+0020, so a string made of full-width spaces (U+3000)
        // is not blank.
        return str == null || str.trim().length() == 0;
    }
}
