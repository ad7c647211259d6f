package app.services;

/**
 * Callback that receives a result as an untyped Object.
 */
public interface ResultCallback {
    void onResult(Object result);
}
