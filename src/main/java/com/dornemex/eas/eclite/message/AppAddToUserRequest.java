/*
 * Sends the current person id, the device id, the comma-joined appIds and the open_eid to
 * addAppToUser.action as form parameters.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;

/**
 * Adds apps to the current user's app list (the general form of HomeAppAddToUserRequest, without
 * the home-app flag). appIds: several joined by ",".
 */
public class AppAddToUserRequest extends Request {

    private String appIds;

    @Override
    public Pair[] getParams() {
        // Me.get() is read each time getParams runs, so the ids are those of the user signed in
        // when the request is built. For example, appIds "a1,a2" is sent as one value.
        return Pair.p("personId", Me.get().id).p("deviceId", AndroidUtils.System.genDeviceID()).p("appIds", appIds).p("mID", Me.get().open_eid).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "addAppToUser.action");
    }

    public void setAppIds(String appIds) {
        this.appIds = appIds;
    }
}
