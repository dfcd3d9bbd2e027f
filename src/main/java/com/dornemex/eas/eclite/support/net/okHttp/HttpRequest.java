/*
 * Abstract description of one call that OkHttpModle.downLoadFiel reads: the URL, GET or POST, and
 * for POST whether getFormDate or getJsonDate supplies the body.
 */
package com.dornemex.eas.eclite.support.net.okHttp;

import java.util.Map;

/**
 * One call for OkHttpModle: its URL, method, and a form or a JSON body.
 */
public abstract class HttpRequest {

    public enum Methed {
        GET, POST
    }

    public enum FORM_JSON {
        FORM, JSON
    }

    public abstract Map<String, String> getFormDate();

    public abstract String getUrl();

    public abstract Methed getMethed();

    public abstract FORM_JSON getPostWay();

    public abstract String getJsonDate();
}
