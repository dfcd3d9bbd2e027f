/*
 * Plain holder that downLoadFiel fills in place. fileStream stays null until a call completes.
 */
package com.dornemex.eas.eclite.support.net.okHttp;

import java.io.InputStream;

/**
 * The answer to an HttpRequest: status code, and for a download the body stream and its length
 * (-1 when unknown).
 */
public class HttpResponse {

    public int code;
    public InputStream fileStream;
    public long contentLenght = -1;
}
