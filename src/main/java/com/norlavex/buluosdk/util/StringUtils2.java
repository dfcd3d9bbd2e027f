/*
 * Treats null, empty and whitespace-only strings alike as empty, so "  " counts as empty.
 */
package com.norlavex.buluosdk.util;

public class StringUtils2 {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
