/*
 * Each constant keeps a string resource id and getDisplayName resolves it through AndroidUtils.s
 * at call time, instead of storing the text.
 */
package com.melvenix.android.data;

import com.melvenix.android.util.AndroidUtils;
import com.melvenix.client.R;

/** The status timelines; each has the name the title bar shows. */
public enum StatusCategory {
    publicTimeline(R.string.status_public_timeline);

    private final int nameRes;

    StatusCategory(int nameRes) {
        this.nameRes = nameRes;
    }

    public String getDisplayName() {
        return AndroidUtils.s(nameRes);
    }
}
