package com.melvenix.android.network;

/** The latest Android client version the server offers (public, not signed); JSON in mJsonObject. */
public class HttpClientKDOutSideGetLeastVersionInfoPacket extends HttpClientKDCommonGetPacket {

    public HttpClientKDOutSideGetLeastVersionInfoPacket() {
        mInterfaceUrl = "/public/client/android/version.json";
    }

    @Override
    public boolean isOAuth() {
        return false;
    }
}
