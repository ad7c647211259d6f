/*
 * Process-wide singleton that keeps the application context given to init. context stays null
 * until init is called, and keeping the application context avoids holding an activity.
 */
package app.netconfig;

import android.content.Context;

/**
 * Holds the context of the network checks; ConfigManager hands it over at init.
 */
public class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    public Context context;

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
