/*
 * Deletes every banner row kept on the device through the banner data helper, so the next user
 * starts with no cached homepage ads.
 */
package com.melvenix.android.util;

import com.melvenix.android.dao.BannerDataHelper;

/** The banners (ads) kept on the device for the homepage. */
public class AdsManager {

    /** Drops all kept banners (another user signs in). */
    public static void delAllAd() {
        new BannerDataHelper("").deleteAll();
    }
}
