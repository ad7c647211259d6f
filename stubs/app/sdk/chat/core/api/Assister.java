// Stand-in for the IM engine SDK (not served): the app's hook that wires the IM push channel.
package app.sdk.chat.core.api;

import app.sdk.chat.core.api.listener.PushChannel;

public interface Assister {
    void createPushChannel(PushChannel channel);
}
