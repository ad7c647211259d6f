/*
 * Lazily created shared instance that reads and writes one boolean flag, recording whether the
 * departure notification was loaded, in a private SharedPreferences file. A null context makes the
 * read report false and the write do nothing.
 */
package mapbusiness.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 通知偏好设置
 */
public class NotificationPrefs {

    public static NotificationPrefs instance;
    public final String PREFS_NAME = "mapbusiness_sp";
    public final String KEY_DEPART_LOADED = "hasLoadDepartNotication";

    public static NotificationPrefs getInstance() {
        // The instance is created on the first call and reused afterwards; the public constructor
        // can still create others, which share the same preferences file.
        if (instance == null) {
            instance = new NotificationPrefs();
        }
        return instance;
    }

    private SharedPreferences getPrefs(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public NotificationPrefs() {}

    
    public boolean hasLoadedDepartNotification(Context context) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return false;
        }
        return prefs.getBoolean(KEY_DEPART_LOADED, false);
    }

    
    public void markDepartNotificationLoaded(Context context) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs == null) {
            return;
        }
        // commit writes the flag synchronously before returning; once set, the flag is never
        // cleared by this class.
        prefs.edit().putBoolean(KEY_DEPART_LOADED, true).commit();
    }
}
