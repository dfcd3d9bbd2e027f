/*
 * Builds one shared HttpClient lazily and hands it out to callers. The user-agent string is
 * fetched once and cached, and both public getters go through getDefaultHttpClient with true.
 * Synchronised accessors keep concurrent first calls from building twice.
 */
package com.melvenix.android.network.http;

import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.config.RequestConfig;
import ch.boye.httpclientandroidlib.conn.ssl.SSLConnectionSocketFactory;
import ch.boye.httpclientandroidlib.impl.client.HttpClientBuilder;
import ch.boye.httpclientandroidlib.impl.client.HttpClients;

import com.melvenix.android.util.AndroidUtils;

public class HttpClientHelper {
    private static final int CONNECTION_TIMEOUT = 20 * 1000;
    private static final int SOCKET_TIMEOUT = 45 * 1000;
    private static int DEFAULT_HOST_CONNECTIONS = 10;
    private static int DEFAULT_MAX_CONNECTIONS = 100;
    private static int DEFAULT_SOCKET_BUFFER_SIZE = 1024;
    private static HttpClient httpClient;
    private static HttpClient defaultHttpClient;
    private static String userAgent;

    private HttpClientHelper() {
    }

    public synchronized static String getUserAgent() {
        if (userAgent == null) {
            // Fetched on the first call only; later calls return the cached string.
            userAgent = AndroidUtils.getUserAgent();
        }
        return userAgent;
    }

    public static HttpClient getHttpClient() {
        return getDefaultHttpClient(true);
    }

    public static HttpClient getTestHttpClient() {
        return getDefaultHttpClient(true);
    }

    public static HttpClient createCloseableHttpClient(String userAgent, boolean trustAll) {
        final RequestConfig requestConfig = RequestConfig.custom()
                .build();

        SSLConnectionSocketFactory sslsf = SSLConnectionSocketFactory.getSocketFactory();
        // Connection pool limits: 10 connections in total and 3 per route.
        HttpClientBuilder httpclient = HttpClients.custom().setMaxConnTotal(10).setMaxConnPerRoute(3);
        if (trustAll) {
            // Only when trustAll is true is this factory set explicitly; otherwise the builder's
            // own default applies.
            httpclient.setSSLSocketFactory(sslsf);
        }
        httpclient.setDefaultRequestConfig(requestConfig).setUserAgent(userAgent);
        return httpclient.build();
    }

    public synchronized static HttpClient getDefaultHttpClient(boolean trustAll) {
        // trustAll matters only for the first build; later calls return the cached client whatever
        // argument they pass.
        if (defaultHttpClient == null) {
            defaultHttpClient = createCloseableHttpClient(getUserAgent(), trustAll);
        }
        return defaultHttpClient;
    }

}
