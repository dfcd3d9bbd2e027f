// Stand-in for ch.boye.httpclientandroidlib (not served): RequestConfig handing on to
// org.apache.http.client.config.RequestConfig of httpclient 4.5.
package ch.boye.httpclientandroidlib.client.config;

public class RequestConfig {
    public final org.apache.http.client.config.RequestConfig config;

    private RequestConfig(org.apache.http.client.config.RequestConfig config) {
        this.config = config;
    }

    public static Builder custom() {
        return new Builder();
    }

    /**
     * Has no setters, unlike the library's builder, so every config keeps the defaults.
     */
    public static class Builder {
        private final org.apache.http.client.config.RequestConfig.Builder builder = org.apache.http.client.config.RequestConfig.custom();

        public RequestConfig build() {
            return new RequestConfig(builder.build());
        }
    }
}
