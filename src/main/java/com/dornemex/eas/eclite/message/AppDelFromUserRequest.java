/*
 * Builds the parameters for removing apps from the current user, sent as type 2 to
 * /delAppFromUser.action. getParams always sends the personId from Me, a generated deviceId and
 * appIds. It adds isyunapp when that is set, and adds homeApp plus mID when homeApp is set.
 */
package com.dornemex.eas.eclite.message;

import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

public class AppDelFromUserRequest extends Request {
    private String personId;
    private String appIds;
    private String deviceId;
    /**
     * A null or blank value selects the plain removal; any other value switches to the parameter
     * set that also carries homeApp and mID.
     */
    private String isyunapp;
    private String homeApp;

    @Override
    public Pair[] getParams() {
        // The two flags give four parameter sets, and isyunapp always comes before homeApp. For
        // example, isyunapp "1" with a blank homeApp sends personId, deviceId, appIds and
        // isyunapp.
        Pair[] paramArray;
        if (StringUtils.isBlank(homeApp)) {
            if (StringUtils.isBlank(isyunapp)) {
                paramArray = Pair.p("personId", Me.get().id).p("deviceId", AndroidUtils.System.genDeviceID()).p("appIds", getAppIds()).get();
            } else {
                paramArray = Pair.p("personId", Me.get().id).p("deviceId", AndroidUtils.System.genDeviceID()).p("appIds", getAppIds()).p("isyunapp", isyunapp).get();
            }
        } else {
            KLog.e("melvenix","删除快捷应用");
            if (StringUtils.isBlank(isyunapp)) {
                paramArray = Pair.p("personId", Me.get().id).p("deviceId", AndroidUtils.System.genDeviceID()).p("appIds", getAppIds()).p("homeApp", getHomeApp()).p("mID", Me.get().open_eid).get();
            } else {
                paramArray = Pair.p("personId", Me.get().id).p("deviceId", AndroidUtils.System.genDeviceID()).p("appIds", getAppIds()).p("isyunapp", isyunapp).p("homeApp", getHomeApp()).p("mID", Me.get().open_eid).get();
            }
        }
        return paramArray;
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "/delAppFromUser.action");
    }

    /**
     * @return the appIds
     */
    public String getAppIds() {
        return appIds;
    }

    /**
     * @param appIds the appIds to set
     */
    public void setAppIds(String appIds) {
        this.appIds = appIds;
    }

    public void setIsyunapp(String isyunapp) {
        this.isyunapp = isyunapp;
    }

    public void setHomeApp(String homeApp) {
        this.homeApp = homeApp;
    }

    public String getHomeApp() {
        return homeApp;
    }
}
