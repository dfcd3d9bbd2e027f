// Stand-in for ch.boye.httpclientandroidlib (not served): the default TLS socket factory, as an
// org.apache.http.conn.socket.LayeredConnectionSocketFactory of httpclient 4.5 on the platform's
// default SSLSocketFactory and hostname verifier. (httpclient's own SSLConnectionSocketFactory is
// not used: Android's legacy org.apache.http.conn.ssl classes shadow the ones it needs.)
package ch.boye.httpclientandroidlib.conn.ssl;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.protocol.HttpContext;

public class SSLConnectionSocketFactory implements LayeredConnectionSocketFactory {
    public final LayeredConnectionSocketFactory factory = this;
    private final SSLSocketFactory ssl = (SSLSocketFactory) SSLSocketFactory.getDefault();

    public static SSLConnectionSocketFactory getSocketFactory() {
        return new SSLConnectionSocketFactory();
    }

    @Override
    public Socket createSocket(HttpContext context) throws IOException {
        return new Socket();
    }

    @Override
    public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress,
            InetSocketAddress localAddress, HttpContext context) throws IOException {
        Socket sock = socket != null ? socket : createSocket(context);
        if (localAddress != null) {
            sock.bind(localAddress);
        }
        sock.connect(remoteAddress, connectTimeout);
        // Always wraps the connected socket in a new TLS layer; httpclient's factory instead
        // starts the handshake directly when the given socket is already an SSLSocket.
        return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
    }

    @Override
    public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
        SSLSocket s = (SSLSocket) ssl.createSocket(socket, target, port, true);
        s.startHandshake();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(target, s.getSession())) {
            s.close();
            throw new javax.net.ssl.SSLPeerUnverifiedException("主机名不符: " + target);
        }
        return s;
    }
}
