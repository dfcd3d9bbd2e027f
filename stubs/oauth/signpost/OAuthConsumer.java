// Stand-in for oauth.signpost.OAuthConsumer (signpost-core): an OAuth 1.0a consumer that signs a
// request with HMAC-SHA1 (RFC 5849) and gives the Authorization header to send.
package oauth.signpost;

import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import oauth.signpost.http.HttpParameters;

/**
 * In signpost, OAuthConsumer is an interface implemented by classes such as DefaultOAuthConsumer,
 * while this stub is a concrete class with its own constructor.
 */
public class OAuthConsumer {
    private final String consumerKey;
    private final String consumerSecret;
    private String token;
    private String tokenSecret = "";

    public OAuthConsumer(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public void setTokenWithSecret(String token, String tokenSecret) {
        this.token = token;
        this.tokenSecret = tokenSecret == null ? "" : tokenSecret;
    }

    /**
     * @param url the request URL without its query
     * @param paramSets the query and form parameters (null ones are skipped); they go into the
     *                  signature base string, not into the header
     */
    public String sign(String method, String url, HttpParameters... paramSets) throws Exception {
        // Signpost's sign methods take a request or URL and write the signature into it, but this
        // one only returns the Authorization header value.
        HttpParameters oauth = new HttpParameters();
        oauth.put("oauth_consumer_key", consumerKey);
        oauth.put("oauth_nonce", UUID.randomUUID().toString().replace("-", ""));
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        oauth.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        if (token != null) {
            oauth.put("oauth_token", token);
        }
        oauth.put("oauth_version", "1.0");

        HttpParameters all = new HttpParameters();
        for (HttpParameters set : paramSets) {
            copy(set, all);
        }
        copy(oauth, all);
        StringBuilder normalized = new StringBuilder();
        for (String key : all.keySet()) {
            java.util.List<String> sorted = new java.util.ArrayList<String>(all.get(key));
            java.util.Collections.sort(sorted);
            for (String value : sorted) {
                normalized.append(normalized.length() > 0 ? "&" : "").append(HttpParameters.percentEncode(key))
                        .append('=').append(HttpParameters.percentEncode(value));
            }
        }
        String base = method.toUpperCase() + "&" + HttpParameters.percentEncode(url) + "&"
                + HttpParameters.percentEncode(normalized.toString());
        String key = HttpParameters.percentEncode(consumerSecret) + "&" + HttpParameters.percentEncode(tokenSecret);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
        oauth.put("oauth_signature", java.util.Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes("UTF-8"))));

        StringBuilder header = new StringBuilder("OAuth ");
        for (String k : oauth.keySet()) {
            header.append(header.length() > 6 ? ", " : "").append(k).append("=\"")
                    .append(HttpParameters.percentEncode(oauth.get(k).get(0))).append('"');
        }
        return header.toString();
    }

    private static void copy(HttpParameters from, HttpParameters to) {
        if (from == null) {
            return;
        }
        for (String key : from.keySet()) {
            for (String value : from.get(key)) {
                to.put(key, value);
            }
        }
    }
}
