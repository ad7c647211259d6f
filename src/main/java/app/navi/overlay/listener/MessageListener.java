/*
 * Callback for text messages tagged with one of the two type constants.
 */
package app.navi.overlay.listener;

public interface MessageListener {
    public static final int TYPE_INFO = 1;
    public static final int TYPE_WARNING = 2;

    void onMessage(int type, String message);
}
