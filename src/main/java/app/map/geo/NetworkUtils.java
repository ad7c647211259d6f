/*
 * One OkHttpClient is built lazily and shared, and protobuf bodies are POSTed through it
 * synchronously; request simply calls post. The client is created under the class lock by init,
 * and post calls init first, so callers need not call init beforehand.
 */
package app.map.geo;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The route requests' transport: each call POSTs a protobuf body and answers the reply's bytes.
 * Runs on the caller's thread, so it is called from the route tasks' background work.
 */
public final class NetworkUtils {
    private static final MediaType PROTOBUF = MediaType.parse("application/x-protobuf");
    /**
     * Shared by every call and written only inside the synchronized init.
     */
    private static OkHttpClient client;

    /** Made once; later calls keep the client. */
    public static synchronized void init(Context context) {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
    }

    /** The reply body of a POST to the url; a reply that is not 2xx throws IOException. */
    public static byte[] post(String url, byte[] body) throws IOException {
        // init never reads its context, so passing null here only builds the client on first use.
        init(null);
        Request request = new Request.Builder().url(url).post(RequestBody.create(PROTOBUF, body)).build();
        // try-with-resources closes the response both on success and when the IOException is
        // thrown.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + url);
            }
            return response.body().bytes();
        }
    }

    /** The order-route request: a POST like {@link #post}. */
    public static byte[] request(String url, byte[] body) throws IOException {
        return post(url, body);
    }
}
