/*
 * Requests the banner message list with no parameters, setting mode 2 before the type 1 action
 * path.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

public class BannerDataRequest extends Request {

    @Override
    public Pair[] getParams() {
        return null;
    }

    @Override
    public void genMetaData() {
        setMode(2);
        setTypeAndAction(1, "ecLite/convers/bannerMsgList.action");
    }
}
