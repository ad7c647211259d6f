/*
 * Stores the last-modify value of config fetches in a private SharedPreferences file, through one
 * lazily created shared instance that both static accessors obtain from getInstance. Reading
 * returns "" before anything is stored, and writes use apply, so they are saved asynchronously.
 */
package app.report.onekey;

import android.content.Context;
import android.content.SharedPreferences;

public class ReportPreferences {

    public static final String PREFS_NAME = "key_report";

    public static final String KEY_LAST_MODIFY = "fetch_config_last_modify";

    public static ReportPreferences instance;

    public final SharedPreferences prefs;

    public ReportPreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getLastModify(Context context) {
        return getInstance(context).prefs.getString(KEY_LAST_MODIFY, "");
    }

    public static void setLastModify(Context context, String value) {
        getInstance(context).prefs.edit().putString(KEY_LAST_MODIFY, value).apply();
    }

    /**
     * Only the first caller's context builds the instance; contexts passed later are ignored.
     */
    public static ReportPreferences getInstance(Context context) {
        synchronized (ReportPreferences.class) {
            if (null == instance) {
                synchronized (ReportPreferences.class) {
                    if (instance == null) {
                        instance = new ReportPreferences(context);
                    }
                }
            }

            return instance;
        }
    }
}
