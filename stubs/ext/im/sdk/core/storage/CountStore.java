// Stand-in for the IM SDK's counter store, kept in SharedPreferences.
package ext.im.sdk.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class CountStore {
    public static CountStore instance;
    public final SharedPreferences prefs;

    public CountStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("im_count_store", Context.MODE_PRIVATE);
    }

    public static synchronized CountStore getInstance(Context context) {
        if (instance == null) {
            instance = new CountStore(context);
        }
        return instance;
    }

    public int getCount(String key) {
        return prefs.getInt(key, 0);
    }

    public void setCount(String key, int count) {
        prefs.edit().putInt(key, count).apply();
    }
}
