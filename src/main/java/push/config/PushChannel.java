/*
 * PushClient drives it in order init, setCallback, startLoop, and tears it down with stopLoop,
 * closeConnection, destroy; a negative request result counts as not sent.
 */
package push.config;

import android.content.Context;

/**
 * One long connection to the push server, driven by PushClient; it takes the engine's
 * callbacks itself.
 */
public interface PushChannel extends PushCallback {
    int request(DispatchRequest dispatchRequest, PushResponse pushResponse);

    void destroy();

    void init(Context context);

    void startLoop();

    void setCallback(PushCallback callback);

    void closeConnection();

    void stopLoop();

    int getChannelType();

    boolean isConnected();
}
