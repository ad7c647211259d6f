/*
 * Callback for an animation's progress updates and its completion.
 */
package app.navi.overlay.listener;

public interface AnimationListener {
    void onFinish();

    void onProgress(int progress);
}
