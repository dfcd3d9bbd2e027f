/*
 * Turns text into toneless lowercase pinyin one character at a time, using one shared pinyin4j
 * output format; pinyinFirstLetter builds initials by running getPinyin on each single character
 * and keeping its first letter.
 */
package com.melvenix.android.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Chinese characters to pinyin (pinyin4j); other characters are kept as they are. */
public class PinyinUtils {

    /**
     * Set up once in the static block below and only read afterwards, so all calls share the same
     * settings.
     */
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /** The pinyin of each Chinese character of text, joined; other characters as they are. */
    public static String getPinyin(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return "";
        }
        for (char c : text.toCharArray()) {
            String py = null;
            try {
                String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                // A character with several readings gives several strings, and only the first is
                // kept; a non-Chinese character gives null and is copied as it is.
                py = all != null && all.length > 0 ? all[0] : null;
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                py = null;
            }
            sb.append(py != null ? py : String.valueOf(c));
        }
        return sb.toString();
    }

    /** The first letter of each character's pinyin (other characters as they are). */
    public static String pinyinFirstLetter(String text) {
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return "";
        }
        for (int i = 0; i < text.length(); i++) {
            // Example: "中文A" gives "zhong", "wen" and "A", so the result is "zwA"; an empty text
            // gives "".
            String py = getPinyin(text.substring(i, i + 1));
            if (py.length() > 0) {
                sb.append(py.charAt(0));
            }
        }
        return sb.toString();
    }
}
