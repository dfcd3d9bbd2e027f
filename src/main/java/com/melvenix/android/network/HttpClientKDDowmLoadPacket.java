package com.melvenix.android.network;

import android.net.Uri;

import com.melvenix.android.network.base.GJHttpBaseConnection;
import com.melvenix.android.network.exception.AbsException;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Downloads a file of the app's own server (resUrl: its path there, or a URL whose path is used),
 * signed like the other packets, into "<path>.tmp" and then renamed to the target path.
 */
public class HttpClientKDDowmLoadPacket extends HttpClientKDCommonGetPacket {
    public String mPath;
    private final File mFile;

    public HttpClientKDDowmLoadPacket(String resUrl, String targetFilePath) {
        Uri uri = Uri.parse(resUrl);
        mInterfaceUrl = uri.getPath();
        for (String key : uri.getQueryParameterNames()) {
            mHttpParameters.put(key, uri.getQueryParameter(key));
        }
        mPath = targetFilePath;
        mFile = new File(mPath + ".tmp");
    }

    @Override
    public File getCacheFile() {
        return mFile;
    }

    @Override
    public void httpCancel() {
        mFile.delete();
    }

    @Override
    public void httpResponse(ByteBuffer responseBytes, String contentEncoding,
            GJHttpBaseConnection urlConnection, Object outHanlderKey) throws AbsException {
        File target = new File(mPath);
        target.delete();
        if (!mFile.renameTo(target)) {
            throw new AbsException("保存文件失败: " + mPath, OTHER_ERROR_REQUEST);
        }
    }
}
