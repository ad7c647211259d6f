/*
 * Writes info-level messages to the Android log under one shared tag, with the label given at
 * construction in brackets before each message.
 */
package app.container;

import android.util.Log;

public class ContainerLogger {

    public static final String TAG = "ContainerLog";

    public String prefix;

    public ContainerLogger(String prefix) {
        this.prefix = prefix;
    }

    public void log(String msg) {
        Log.i(TAG, "[" + prefix + "] " + msg);
    }
}
