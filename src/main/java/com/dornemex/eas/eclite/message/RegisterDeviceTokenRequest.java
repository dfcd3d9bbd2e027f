/*
 * Sends this device's push token and push-service name as two parameters to the device-token
 * action; callers set the two public fields directly before the request goes out.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Tells the XT server the push token of this device (deviceType: the push service, e.g. HuaWei). */
public class RegisterDeviceTokenRequest extends Request {
    public String deviceToken;
    public String deviceType;

    @Override
    public Pair[] getParams() {
        return Pair.p("deviceToken", deviceToken).p("deviceType", deviceType).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "/ecLite/convers/registerDeviceToken.action");
    }
}
