// Stand-in for ch.boye.httpclientandroidlib (an Android repackaging of Apache HttpClient, not
// served): the client type HttpClientHelper builds, handing on to org.apache.httpcomponents:httpclient 4.5.
package ch.boye.httpclientandroidlib.client;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;

public class HttpClient {
    private final CloseableHttpClient client;

    public HttpClient(CloseableHttpClient client) {
        this.client = client;
    }

    /**
     * Returns org.apache.http types, where the library uses its own repackaged HttpResponse and
     * request types.
     */
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }
}
