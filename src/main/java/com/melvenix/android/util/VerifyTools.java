/*
 * Validates typed email, phone and file-extension input on trimmed text, and colours the regex
 * matches of a key word in a SpannableString for display.
 */
package com.melvenix.android.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/** Checks of user input and text highlighting. */
public class VerifyTools {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * An optional leading + followed by 7 to 15 digits and nothing else: "+1234567" passes,
     * "123-4567" fails.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?\\d{7,15}$");

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmail(String str) {
        return !isEmpty(str) && EMAIL.matcher(str.trim()).matches();
    }

    public static boolean isPhoneNumber(String str) {
        return !isEmpty(str) && PHONE.matcher(str.trim()).matches();
    }

    /** Whether a file extension names an image. */
    public static boolean isImage(String ext) {
        if (isEmpty(ext)) {
            return false;
        }
        // Locale.US keeps the lowercasing independent of the device language; ".PNG" becomes "png"
        // and passes.
        String e = ext.toLowerCase(Locale.US);
        if (e.startsWith(".")) {
            e = e.substring(1);
        }
        return e.equals("jpg") || e.equals("jpeg") || e.equals("png") || e.equals("gif") || e.equals("bmp") || e.equals("webp");
    }

    /**
     * The text with every match of the key word coloured. The key word is a pattern (callers pass
     * "\\[(.*?)\\]\\n" to mark a bracketed prefix); a search text that is not a valid pattern is
     * matched literally.
     */
    public static SpannableString getHighLightText(String source, String keyWord, int color) {
        SpannableString span = new SpannableString(source == null ? "" : source);
        if (source == null || isEmpty(keyWord)) {
            return span;
        }
        Pattern p;
        try {
            // Matching ignores case; a key such as "[" is not a valid pattern, so it is then
            // matched as literal text.
            p = Pattern.compile(keyWord, Pattern.CASE_INSENSITIVE);
        } catch (PatternSyntaxException e) {
            p = Pattern.compile(Pattern.quote(keyWord), Pattern.CASE_INSENSITIVE);
        }
        Matcher m = p.matcher(source);
        while (m.find()) {
            // Zero-width matches, such as those of "a*", are skipped because they have nothing to
            // colour.
            if (m.end() > m.start()) {
                span.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /** As getHighLightText(source, keyWord, color), only the first match coloured when firstOnly. */
    public static SpannableString getHighLightText(String source, String keyWord, int color, boolean firstOnly) {
        SpannableString span = getHighLightText(source, keyWord, color);
        if (firstOnly) {
            // The spans were set in match order, so index 0 is the first match and every other
            // span is removed.
            ForegroundColorSpan[] spans = span.getSpans(0, span.length(), ForegroundColorSpan.class);
            for (int i = 1; i < spans.length; i++) {
                span.removeSpan(spans[i]);
            }
        }
        return span;
    }
}
