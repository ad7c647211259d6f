/*
 * Callback that receives a result either as an object or as a boolean.
 */
package app.core;

public interface ValueListener {
    void onResult(Object obj);
    void onResult(boolean result);
}
