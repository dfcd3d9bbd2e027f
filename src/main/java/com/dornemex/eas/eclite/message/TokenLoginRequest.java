/*
 * Carries the token, token secret and networkId of a deep link, fixed at construction, as three
 * parameters to the token sign-in action, with the request typed TYPE_XT.
 */
package com.dornemex.eas.eclite.message;

import com.dornemex.eas.eclite.support.net.Pair;
import com.dornemex.eas.eclite.support.net.Request;

/** Sign-in with the token, token secret and company (networkId) of a deep link; answered as LoginResponse. */
public class TokenLoginRequest extends Request {
    private final String token;
    private final String tokenSecret;
    private final String networkId;

    public TokenLoginRequest(String token, String tokenSecret, String networkId) {
        this.token = token;
        this.tokenSecret = tokenSecret;
        this.networkId = networkId;
    }

    @Override
    public Pair[] getParams() {
        // The values are sent exactly as passed in; none is checked for null or blank here.
        return Pair.p("token", token).p("tokenSecret", tokenSecret).p("networkId", networkId).get();
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(TYPE_XT, "ecLite/convers/tokenLogin.action");
    }
}
