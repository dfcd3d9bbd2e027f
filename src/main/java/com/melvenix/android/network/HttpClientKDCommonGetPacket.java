package com.melvenix.android.network;

import oauth.signpost.http.HttpParameters;

/** A GET of mInterfaceUrl (a path on the app's server, after the server URL's own path) with mHttpParameters. */
public class HttpClientKDCommonGetPacket extends HttpClientKDBaseGetPacket {
    public String mInterfaceUrl;
    public HttpParameters mHttpParameters = new HttpParameters();

    @Override
    public String getBranches() {
        String base = server().getPath();
        return (base == null ? "" : base.replaceAll("/+$", "")) + mInterfaceUrl;
    }

    @Override
    public HttpParameters getUrlParams() {
        return mHttpParameters;
    }
}
