/*
 * Both a call and its factory are generic in request and response types; the callback receives the
 * originating request together with either the response or the failure.
 */
package app.common.core.api;

import java.io.IOException;

/**
 * One request ready to run, at once (execute) or on the client's dispatcher (enqueue),
 * which answers the callback on that worker thread.
 */
public interface Call<Req, Resp> {

    Resp execute() throws IOException;

    void enqueue(Callback<Req, Resp> callback);

    interface Factory<Req, Resp> {
        Call<Req, Resp> newCall(Req request);
    }

    interface Callback<Req, Resp> {
        void onSuccess(Req request, Resp response);

        void onFailure(Req request, IOException e);
    }
}
