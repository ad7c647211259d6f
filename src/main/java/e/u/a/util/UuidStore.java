/*
 * Keeps the device UUID under "didi_uuid" in PrefsCache-backed preferences. init(context) must run
 * before getUuid or saveUuid, since both use the fields it sets.
 */
package e.u.a.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.sdk.address.util.SingletonHolder;

@Deprecated
@SuppressLint("CommitPrefEdits")
public class UuidStore {

  public UuidStore() {

  }

  public static UuidStore getInstance() {
    return SingletonHolder.getInstance(UuidStore.class);
  }

  public PrefsCache prefs;

  public BatchPrefsEditor batchEditor;

  public String getUuid() {
    // Null default, so an absent key yields null.
    return prefs.getString("didi_uuid", null);
  }

  public void init(Context context) {
    prefs = new PrefsCache(context);
    batchEditor = prefs.getEditor();
  }

  public void saveUuid(String uuid) {
    batchEditor.putString("didi_uuid", uuid);
    // applyPending drains every pending key, not only this one, and applies on the caller's
    // thread.
    batchEditor.applyPending();
  }

  public static UuidStore instance;
  public static boolean initialized = false;
}
