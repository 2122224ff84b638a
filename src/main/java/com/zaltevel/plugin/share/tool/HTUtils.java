/*
 * Holds a static helper that treats null and zero-length strings alike.
 */
package com.zaltevel.plugin.share.tool;

public class HTUtils {
    //判断字符串是否是空或者空字符串
    public static boolean isNullOrEmpty(String str) {
        if (str == null || str.isEmpty()) return true;

        return false;
    }
}
