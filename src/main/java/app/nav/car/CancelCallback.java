/*
 * A single-method callback that an animator runs once a cancelled animation has actually stopped.
 */
package app.nav.car;

/** Called once a cancelled car animation has stopped. */
public interface CancelCallback {
    void onCancel();
}
