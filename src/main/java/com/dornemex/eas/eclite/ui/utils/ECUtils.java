package com.dornemex.eas.eclite.ui.utils;

import com.dornemex.eas.eclite.cache.Cache;

/** Housekeeping of the eclite data. */
public class ECUtils {

    /** Drops the index of people: the next person sync fetches everyone again. */
    public static void clearPersonIndex() {
        Cache.cacheLastUpdatePersonInfoUpdateTime("");
    }
}
