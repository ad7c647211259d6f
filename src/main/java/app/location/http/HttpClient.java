/*
 * Sends one POST with a binary body over HttpURLConnection and returns the status code with the
 * body decoded in LocationConfig.CHARSET. init replaces the 30-second default with
 * LocationConfig's timeout, which both the connect and the read phase use.
 */
package app.location.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the location requests' binary bodies and reads the answer as text.
 */
public class HttpClient {
    private static int timeoutMs = 30000;

    public static class HttpResponse {
        public int statusCode;
        public String body;
    }

    /**
     * Timeouts follow app.location.LocationConfig (seconds there).
     */
    public static void init(Context context) {
        // Seconds to ms, e.g. 15 s becomes 15000 ms; it applies to posts made after this call.
        timeoutMs = app.location.LocationConfig.TIMEOUT_SECONDS * 1000;
    }

    public static HttpResponse post(String url, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            HttpResponse response = new HttpResponse();
            response.statusCode = connection.getResponseCode();
            // Codes of 400 and above are read from the error stream, which can be null; then body
            // stays null.
            InputStream in = response.statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(chunk)) > 0) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
                response.body = buffer.toString(app.location.LocationConfig.CHARSET);
            }
            return response;
        } finally {
            // Runs even when writing or reading throws, so the connection is released while the
            // IOException still reaches the caller.
            connection.disconnect();
        }
    }
}
