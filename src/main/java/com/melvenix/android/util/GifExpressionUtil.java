/*
 * Keeps the emoji code list from resources in a static list, filled on the first initEmoji call.
 */
package com.melvenix.android.util;

import android.content.Context;

import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The chat expressions (emoji codes such as "[微笑]"), loaded once. */
public class GifExpressionUtil {
    private static final List<String> EMOJI = new ArrayList<String>();

    public static synchronized void initEmoji(Context context) {
        // Later calls see a non-empty list and do nothing, and synchronized stops two threads from
        // filling it twice.
        if (EMOJI.isEmpty()) {
            Collections.addAll(EMOJI, context.getResources().getStringArray(R.array.emoji_codes));
        }
    }
}
