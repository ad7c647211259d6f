/*
 * Callback that receives either a typed result or the IOException that prevented it.
 */
package app.map.poi.route;

import java.io.IOException;

public interface ResultCallback<T> {

    void onSuccess(T result);
    void onError(IOException e);
}
