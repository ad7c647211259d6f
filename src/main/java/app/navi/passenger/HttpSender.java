/*
 * Keeps one shared OkHttp client with 10 second connect and read timeouts, built lazily, and posts
 * byte bodies through it synchronously as protobuf. post builds the client on first use if init
 * was never called, so calling init first is optional. send is a plain alias of post.
 */
package app.navi.passenger;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a protobuf request body to a route server and returns the response body. Blocking: the
 * callers run it on their loop or worker threads.
 */
public class HttpSender {
    private static final MediaType PROTOBUF = MediaType.parse("application/x-protobuf");
    private static OkHttpClient client;

    public static synchronized void init(Context context) {
        if (client == null) {
            // Built at most once, under the class lock, so concurrent first calls share a single
            // client.
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
    }

    public static synchronized boolean isInitialized() {
        return client != null;
    }

    /**
     * The response body, or null when the server answers with an error status.
     */
    public static byte[] post(String url, byte[] body) throws IOException {
        // Builds the client when init was never called; init reads nothing from its argument, so
        // passing null gives the same client.
        if (!isInitialized()) {
            init(null);
        }
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(PROTOBUF, body == null ? new byte[0] : body))
                .build();
        // try-with-resources closes the response on every path, including the null returns, which
        // releases its connection.
        try (Response response = client.newCall(request).execute()) {
            // Non-2xx statuses give null, while network failures and timeouts throw IOException,
            // so callers must handle both.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().bytes();
        }
    }

    public static byte[] send(String url, byte[] body) throws IOException {
        return post(url, body);
    }
}
