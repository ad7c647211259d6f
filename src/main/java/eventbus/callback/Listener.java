/*
 * Callback that CallbackHub.dispatch invokes with the event key and its notice.
 */
package eventbus.callback;

public interface Listener<K, V> {
    void onEvent(final K event, final V notice);
}
