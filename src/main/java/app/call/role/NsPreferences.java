/*
 * Stores strings in one private SharedPreferences file, opened through the application context so
 * that any context reaches the same file.
 */
package app.call.role;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The number-security settings: server config ("config", "new_config") and the business id.
 */
public class NsPreferences {
    public static final String NAME = "number_security";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, Context context) {
        // A key that was never written reads as null.
        return prefs(context).getString(key, null);
    }

    public static String getString2(String key, Context context) {
        return getString(key, context);
    }

    public static void putString(String key, String value, Context context) {
        // apply saves the value in memory at once and writes the file in the background.
        prefs(context).edit().putString(key, value).apply();
    }
}
