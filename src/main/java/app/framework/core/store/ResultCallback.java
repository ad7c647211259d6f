/*
 * Reports a store request's result, or an error number on failure.
 */
package app.framework.core.store;

/**
 * The outcome of a store's request: the result, or the error number (-1 when there is none).
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFail(int errno);
}
