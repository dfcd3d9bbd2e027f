// Stand-in for oauth.signpost.http.HttpParameters (signpost-core): the members the GJHttp packets
// call, plus the file parameters (FileParameter, putFile) that signpost-core lacks. Keys are kept
// sorted, each with its values in the order put; query strings are percent-encoded (RFC 3986).
package oauth.signpost.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class HttpParameters {
    /**
     * In signpost, each key's values sit in a sorted set, so duplicates merge and values come back
     * sorted; here a list keeps duplicates in put order.
     */
    private final TreeMap<String, List<String>> values = new TreeMap<String, List<String>>();
    private final Map<String, FileParameter> files = new LinkedHashMap<String, FileParameter>();

    public static class FileParameter {
        public final String key;
        public final File file;
        public final String contentType;

        public FileParameter(String key, File file, String contentType) {
            this.key = key;
            this.file = file;
            this.contentType = contentType;
        }
    }

    public void put(String key, String value) {
        List<String> list = values.get(key);
        if (list == null) {
            list = new ArrayList<String>();
            values.put(key, list);
        }
        list.add(value);
    }

    public void putFile(String key, FileParameter file) {
        files.put(key, file);
    }

    public Set<String> keySet() {
        return values.keySet();
    }

    public List<String> get(String key) {
        return values.get(key);
    }

    public Map<String, FileParameter> getFiles() {
        return files;
    }

    /** "key=value" for each value of key, joined with "&", both sides percent-encoded. */
    public String getAsQueryString(String key) {
        StringBuilder sb = new StringBuilder();
        List<String> list = values.get(key);
        if (list != null) {
            for (String value : list) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(percentEncode(key)).append('=').append(percentEncode(value));
            }
        }
        return sb.toString();
    }

    public static String percentEncode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
