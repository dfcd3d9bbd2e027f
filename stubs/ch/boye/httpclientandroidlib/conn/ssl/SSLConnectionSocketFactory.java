// Stand-in for ch.boye.httpclientandroidlib (not served): the default TLS socket factory, handing on
// to org.apache.http.conn.ssl.SSLConnectionSocketFactory of httpclient 4.5.
package ch.boye.httpclientandroidlib.conn.ssl;

public class SSLConnectionSocketFactory {
    public final org.apache.http.conn.ssl.SSLConnectionSocketFactory factory;

    private SSLConnectionSocketFactory(org.apache.http.conn.ssl.SSLConnectionSocketFactory factory) {
        this.factory = factory;
    }

    public static SSLConnectionSocketFactory getSocketFactory() {
        return new SSLConnectionSocketFactory(org.apache.http.conn.ssl.SSLConnectionSocketFactory.getSocketFactory());
    }
}
