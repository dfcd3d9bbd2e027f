// Stand-in for ch.boye.httpclientandroidlib (not served): the builder HttpClientHelper configures,
// handing each setting on to org.apache.http.impl.client.HttpClientBuilder of httpclient 4.5.
package ch.boye.httpclientandroidlib.impl.client;

import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.config.RequestConfig;
import ch.boye.httpclientandroidlib.conn.ssl.SSLConnectionSocketFactory;

public class HttpClientBuilder {
    private final org.apache.http.impl.client.HttpClientBuilder builder;
    private boolean sslSet;

    HttpClientBuilder(org.apache.http.impl.client.HttpClientBuilder builder) {
        this.builder = builder;
    }

    public HttpClientBuilder setMaxConnTotal(int max) {
        builder.setMaxConnTotal(max);
        return this;
    }

    public HttpClientBuilder setMaxConnPerRoute(int max) {
        builder.setMaxConnPerRoute(max);
        return this;
    }

    public HttpClientBuilder setSSLSocketFactory(SSLConnectionSocketFactory factory) {
        // A null factory throws NullPointerException here, while the library's builder accepts
        // null and uses its default.
        builder.setSSLSocketFactory(factory.factory);
        sslSet = true;
        return this;
    }

    public HttpClientBuilder setDefaultRequestConfig(RequestConfig config) {
        builder.setDefaultRequestConfig(config.config);
        return this;
    }

    public HttpClientBuilder setUserAgent(String userAgent) {
        builder.setUserAgent(userAgent);
        return this;
    }

    /** Without a TLS factory set, the stand-in default one is used (see SSLConnectionSocketFactory). */
    public HttpClient build() {
        if (!sslSet) {
            setSSLSocketFactory(SSLConnectionSocketFactory.getSocketFactory());
        }
        return new HttpClient(builder.build());
    }
}
