// Stand-in for the map SDK's HTTP helper (not served by any registry): blocking GET and POST over
// HttpURLConnection, with the user agent that initNet sets; null when the call fails.
package com.didi.hawaii.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class NetUtil {
    private static volatile String userAgent;

    /** The reply of one call: its HTTP status and body. */
    public static class NetResponse {
        public int statusCode;
        public byte[] bytResponse;
    }

    public static void initNet(Context context, String agent) {
        userAgent = agent;
    }

    public static NetResponse doGet(String url) {
        return call("GET", url, null, null);
    }

    public static NetResponse doPost(String url, byte[] body) {
        return call("POST", url, body, null);
    }

    public static NetResponse doPost(String url, byte[] body, Map<String, String> headers) {
        return call("POST", url, body, headers);
    }

    /** Null on a failed connection or a status that is not 2xx. */
    private static NetResponse call(String method, String url, byte[] body, Map<String, String> headers) {
        try {
            return exchange(method, url, body, headers);
        } catch (IOException e) {
            return null;
        }
    }

    private static NetResponse exchange(String method, String url, byte[] body, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            NetResponse response = new NetResponse();
            response.statusCode = conn.getResponseCode();
            if (response.statusCode / 100 != 2) {
                throw new IOException("HTTP " + response.statusCode + " from " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buf.write(chunk, 0, n);
                }
                response.bytResponse = buf.toByteArray();
            }
            return response;
        } finally {
            conn.disconnect();
        }
    }
}
