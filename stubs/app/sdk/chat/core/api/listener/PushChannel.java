// Stand-in for the IM engine SDK (not served): the channel the app hands IM messages from push to.
package app.sdk.chat.core.api.listener;

public interface PushChannel {
    void dispatch(String message, int type);
}
