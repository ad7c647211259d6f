/*
 * Lets a caller run code after car animation work has ended.
 */
package app.nav.car;

/** Called when a car animation, or a chain of them, has ended. */
public interface FinishCallback {
    void onFinish();
}
