/*
 * Receives PushResult status reports, such as those PushStatusDispatcher delivers.
 */
package push.config;

public interface PushStatusListener {
    void onStatus(PushResult result);
}
