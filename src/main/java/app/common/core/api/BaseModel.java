/*
 * Defines only types: the marker interface and two nested callback interfaces, with HttpCallback
 * receiving either the parsed reply or the IOException of a failure.
 */
package app.common.core.api;

import java.io.IOException;

/**
 * Marker of a server interface that HttpApiBuilder turns into calls. Its methods take the call's
 * parameters and, last, the callback that gets the reply.
 */
public interface BaseModel {

    /**
     * Any callback a method may take last; its type argument is the reply's type.
     */
    interface Callback<T> {
    }

    interface HttpCallback<T> extends Callback<T> {
        void onSuccess(T t);

        void onFailure(IOException e);
    }
}
