package com.melvenix.android.network;

import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.base.Method;

import oauth.signpost.http.HttpParameters;

/** A POST of mHttpParameters to mInterfaceUrl. */
public class HttpClientKDCommonPostPacket extends HttpClientKDCommonGetPacket {
    private final boolean mPublic;
    private final boolean mMultipart;

    /** @param bPublic a public interface (no sign-in), so not OAuth-signed */
    public HttpClientKDCommonPostPacket(boolean bPublic) {
        this(bPublic, false);
    }

    /** @param bMultipart sent as multipart/form-data (an upload) rather than a form */
    public HttpClientKDCommonPostPacket(boolean bPublic, boolean bMultipart) {
        mPublic = bPublic;
        mMultipart = bMultipart;
    }

    @Override
    public boolean isOAuth() {
        return !mPublic;
    }

    @Override
    public Method getMethod() {
        return Method.POST;
    }

    @Override
    public HttpParameters getUrlParams() {
        return null;
    }

    @Override
    public HttpParameters getPostParams() {
        return mHttpParameters;
    }

    @Override
    public boolean setRequestProperty(GJHttpBaseConnection connection) {
        connection.setMultipart(mMultipart);
        return super.setRequestProperty(connection);
    }
}
