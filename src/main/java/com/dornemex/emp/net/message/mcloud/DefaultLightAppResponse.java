/*
 * Prepares a light-app model for background picture loading by copying its logo address into
 * imageUrl.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.eas.eclite.model.PortalModel;

/** Light-app list answers; here only the set-up of an app's picture loading. */
public class DefaultLightAppResponse {

    /** Points the app's background picture loading at its logo. */
    public static void makeAsynImageSupport(PortalModel portalModel) {
        portalModel.imageUrl = portalModel.getAppLogo();
    }
}
