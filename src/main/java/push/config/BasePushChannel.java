/*
 * Adapts a Push client to the PushChannel interface by forwarding each lifecycle and request
 * method to the one pushClient field, so init, setCallback, startLoop, stopLoop and destroy all
 * act on the same client instance. startLoop is the only method that changes threads. The packet,
 * code, notification, event, state and sent callbacks do nothing here.
 */
package push.config;

import android.content.Context;

import com.didi.sdk.push.Push;

public abstract class BasePushChannel implements PushChannel {

    public Push pushClient;

    public BasePushChannel(Push pushClient) {
        this.pushClient = pushClient;
    }

    @Override
    public int request(DispatchRequest dispatchRequest, PushResponse pushResponse) {
        // Unpacks the DispatchRequest into its type, payload, sequence id, extra and flag, and
        // returns the client's int result unchanged.
        return pushClient.request(dispatchRequest.getType(), dispatchRequest.getPayload(), dispatchRequest.getSeqId(), dispatchRequest.getExtra(), dispatchRequest.getFlag());
    }

    @Override
    public void destroy() {
        pushClient.destory();
    }

    @Override
    public void init(Context context) {
        pushClient.init(context);
    }

    @Override
    public void startLoop() {
        // The client's loop runs on a new thread, so the caller returns at once without waiting
        // for it. Each call creates another thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                pushClient.startLoop();
            }
        }).start();
    }

    @Override
    public void setCallback(PushCallback callback) {
        pushClient.setCallback(callback);
    }

    @Override
    public void closeConnection() {
        pushClient.stopConnChannel();
    }

    @Override
    public void stopLoop() {
        pushClient.stopLoop();
    }

    @Override
    public int getChannelType() {
        return 1;
    }

    @Override
    public boolean isConnected() {
        return pushClient.isConnected();
    }

    @Override
    public void onMessage(PushPacket packet) {

    }

    @Override
    public void onCode(int code) {

    }

    @Override
    public void onNotification(PushNotification pushNotification) {

    }

    @Override
    public void onEvent(int type, int event) {

    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onPacketSent(PushPacket packet) {

    }
}
