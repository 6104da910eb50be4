package com.privevia.network.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GET request: a URL and the parameters sent in its query.
 */
public class HttpRequest {

    private final String url;
    /**
     * Keeps insertion order; adding a key again replaces its value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    private HttpRequest(String url) {
        this.url = url;
    }

    public static HttpRequest create(String url) {
        return new HttpRequest(url);
    }

    public HttpRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * Returns the live map, so changes made through it show up in the next getUrl.
     */
    public Map<String, String> getParams() {
        return params;
    }

    /** The URL with the parameters URL-encoded into its query. */
    public String getUrl() {
        if (params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // The base URL's own query is kept, and parameters follow it after '&' when it already has
        // a '?'.
        char separator = url.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(separator);
                separator = '&';
                // A null value is sent as an empty one, as "key=".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
