/*
 * Writes the message to the Android log at info level under the tag.
 */
package push.config;

import android.util.Log;

public class PushLogger {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
