/*
 * Builds the parameters for listing the current user's apps, sent as type 2 to
 * /queryUserAppList.action. personId and mID always come from Me, and homeApp is added only when
 * it is not blank.
 */
package com.dornemex.eas.eclite.message;

import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

public class AppQueryUserListRequest extends Request {
    private String personId;

    private String homeApp;

    /**
     * 获取所有应用，
     */
    @Override
    public Pair[] getParams() {
        Pair[] pair;
        // For example, a null homeApp sends personId and mID, while homeApp "1" sends those two
        // plus homeApp "1".
        if (StringUtils.isBlank(homeApp)) {
            pair = Pair.p("personId", Me.get().id).p("mID", Me.get().open_eid).get();
        } else {//快捷应用
            KLog.e("melvenix","走的是添加homeapp");
            pair = Pair.p("personId", Me.get().id).p("mID", Me.get().open_eid).p("homeApp", getHomeApp()).get();
        }
        return pair;
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "/queryUserAppList.action");
    }

    /**
     * @return the personId
     */
    public String getPersonId() {
        return personId;
    }

    /**
     * @param personId the personId to set
     */
    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getHomeApp() {
        return homeApp;
    }

    public void setHomeApp(String homeApp) {
        this.homeApp = homeApp;
    }
}
