// Stand-in for the IM engine SDK (not served): answers an unread count.
package app.sdk.chat.core.callback;

public interface MessageCallback {
    void onCount(int count);
}
