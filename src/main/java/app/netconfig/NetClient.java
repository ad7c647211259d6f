/*
 * Holds a context and a running flag that start sets and stop clears; the flag is volatile, so
 * other threads see the change.
 */
package app.netconfig;

import android.content.Context;

/**
 * The network client that ConfigManager runs between init and release.
 */
public class NetClient {
    public final Context context;
    public volatile boolean running;

    public NetClient(Context context) {
        this.context = context;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
