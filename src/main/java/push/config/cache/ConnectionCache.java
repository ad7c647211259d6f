/*
 * Keeps one host and port in the app preferences; before any save getHost gives null and getPort
 * 0.
 */
package push.config.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last push server address that connected, kept in the app's preferences.
 */
public class ConnectionCache {
    private final SharedPreferences prefs;

    private ConnectionCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("push_connection", Context.MODE_PRIVATE);
    }

    public static ConnectionCache getInstance(Context context) {
        // A new wrapper each call, all over one preferences file, so they share saved values.
        return new ConnectionCache(context);
    }

    public String getHost() {
        return prefs.getString("host", null);
    }

    public int getPort() {
        return prefs.getInt("port", 0);
    }

    public void save(String host, int port) {
        prefs.edit().putString("host", host).putInt("port", port).apply();
    }
}
