// Stand-in for ch.boye.httpclientandroidlib (not served): HttpClients.custom(), handing on to
// org.apache.http.impl.client.HttpClients of httpclient 4.5.
package ch.boye.httpclientandroidlib.impl.client;

public class HttpClients {
    public static HttpClientBuilder custom() {
        return new HttpClientBuilder(org.apache.http.impl.client.HttpClients.custom());
    }
}
