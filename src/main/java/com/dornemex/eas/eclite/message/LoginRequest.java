/*
 * Holds the user name and password fixed at construction and sends them as form parameters to
 * login.action, using the TYPE_XT type.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Sign-in with user name and password. */
public class LoginRequest extends Request {
    private final String userName;
    private final String password;

    public LoginRequest(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    @Override
    public Pair[] getParams() {
        // The values are sent as they were given.
        return Pair.p("userName", userName).p("password", password).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(TYPE_XT, "/ecLite/convers/login.action");
    }
}
