/*
 * Supplies device ids: a suuid from DeviceUuid, the Android id from SystemUtil, and a random id
 * kept in private preferences. init stores the application context and must run before getUuid or
 * getAndroidId.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.util.SystemUtil;

import java.util.UUID;

import app.util.DeviceUuid;

/**
 * The device ids that the system-info plugin hands to Dart. init must come first.
 */
public class MapController {
    private static final String PREFS = "device_ids";
    private static final String UUID_KEY = "uuid";
    private static Context context;

    public static void init(Context ctx) {
        // The application context is kept rather than the caller's, so this static field holds no
        // activity.
        context = ctx.getApplicationContext();
        SystemUtil.init(context);
    }

    public static String getSuuid() {
        return DeviceUuid.getUuid();
    }

    /**
     * A random id made on first use and kept in the app's preferences.
     */
    public static synchronized String getUuid() {
        // Synchronized so that two first callers cannot each make and save a different id; apply
        // writes to disk later, but the in-memory preferences hold the id at once.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(UUID_KEY, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(UUID_KEY, uuid).apply();
        }
        return uuid;
    }

    public static String getAndroidId() {
        return SystemUtil.getAndroidID();
    }
}
