/*
 * Builds a request that changes one group flag: four setters fill groupId, key, value and show,
 * and getParams sends all four to the group-status action.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Sets one of a group's flags (key "banned", "addusermark", "qrcode") to value 1 or 0; managers
 * only. show: whether the members see a notice of the change in the group.
 */
public class SetGroupStatusRequest1 extends Request {

    private String groupId;
    private String key;
    private int value;
    /**
     * Defaults to true, so the change is announced in the group unless setShow(false) is called.
     */
    private boolean show = true;

    @Override
    public Pair[] getParams() {
        return Pair.p("groupId", groupId).p("key", key).p("value", value).p("show", show).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "ecLite/convers/setGroupStatus.action");
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(int value) {
        // value is not checked here; anything other than 1 or 0 is passed on unchanged.
        this.value = value;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
