/*
 * Reads the "imconfig" preferences file through an in-memory ConcurrentHashMap. Each getter
 * returns the cached value parsed from its string form; otherwise it reads preferences and caches
 * the result when the key exists, or else returns the caller's default. The constructor gives the
 * shared BatchPrefsEditor singleton a new editor on this file and this cache as its pending-value
 * map. Values written through getEditor() are therefore readable here at once, before they are
 * flushed, and a later PrefsCache replaces both on the same singleton.
 */
package e.u.a.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 功能：按需缓存的属性获取类<br>
 */
public class PrefsCache {
  public ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();
  public BatchPrefsEditor batchEditor;
  public static PrefsCache instance;
  public SharedPreferences prefs;

  public float getFloat(String key, int defaultValue) {
    Object value = cache.get(key);
    float ret;

    if (value != null) {
      // Cached values are parsed from String.valueOf, e.g. a pending putFloat of 1.5 is read back
      // as "1.5" and then 1.5f.
      return Float.parseFloat(String.valueOf(value));
    } else {
      if (prefs.contains(key)) {
        // The int default is widened to float for the preferences lookup.
        ret = prefs.getFloat(key, defaultValue);
        cache.put(key, ret);
      } else {
        ret = Float.MIN_VALUE;
      }
    }

    // Float.MIN_VALUE marks an absent key; any result equal to it, including a stored one, is
    // replaced by the default.
    if (ret == Float.MIN_VALUE) {
      ret = defaultValue;
    }
    return ret;
  }

  public long getLong(String key, long defValue) {
    Object value = cache.get(key);
    long ret;

    if (value != null) {
      return Long.parseLong(String.valueOf(value));
    } else {
      if (prefs.contains(key)) {
        ret = prefs.getLong(key, defValue);
        cache.put(key, ret);
      } else {
        ret = Long.MIN_VALUE;
      }
    }

    if (ret == Long.MIN_VALUE) {
      ret = defValue;
    }
    return ret;
  }

  public BatchPrefsEditor getEditor() {
    return batchEditor;
  }

  public String getString(String key, String defaultValue) {
    Object value = cache.get(key);
    String ret;
    if (value != null) {
      ret = String.valueOf(value);
    } else {
      if (prefs.contains(key)) {
        // A null result from preferences is not cached, so the next call reads the file again.
        ret = prefs.getString(key, defaultValue);
        if (ret != null) {
          cache.put(key, ret);
        }
      } else {
        ret = null;
      }
    }
    if (ret == null) {
      ret = defaultValue;
    }
    return ret;
  }

  public PrefsCache(Context context) {
    prefs = context.getSharedPreferences("imconfig", Context.MODE_PRIVATE);
    batchEditor = BatchPrefsEditor.getInstance();
    batchEditor.setEditor(prefs.edit());
    batchEditor.setValues(cache);
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    Object value = cache.get(key);
    boolean ret;

    if (value != null) {
      // parseBoolean gives true only for "true" ignoring case; anything else is false.
      ret = Boolean.parseBoolean(String.valueOf(value));
    } else {
      if (prefs.contains(key)) {
        ret = prefs.getBoolean(key, defaultValue);
        cache.put(key, ret);
      } else {
        // No sentinel is used here; an absent key returns the default directly without caching.
        ret = defaultValue;
      }
    }
    return ret;
  }

  public int getInt(String key, int defaultValue) {
    Object value = cache.get(key);
    int ret;

    if (value != null) {
      return Integer.parseInt(String.valueOf(value));
    } else {
      if (prefs.contains(key)) {
        ret = prefs.getInt(key, defaultValue);
        cache.put(key, ret);
      } else {
        ret = Integer.MIN_VALUE;
      }
    }

    // Integer.MIN_VALUE marks an absent key; a stored value equal to it also returns the default.
    if (ret == Integer.MIN_VALUE) {
      ret = defaultValue;
    }
    return ret;
  }

  public String getRawString(String key, String defValue) {
    // Bypasses the cache and pending writes, so it sees only what has been applied or committed.
    return prefs.getString(key, defValue);
  }

  /**
   * Overload chosen when the default is an int expression; it otherwise behaves like the long
   * version, with Long.MIN_VALUE as the absent marker.
   */
  public long getLong(String key, int defaultValue) {
    Object value = cache.get(key);
    long ret;

    if (value != null) {
      return Long.parseLong(String.valueOf(value));
    } else {
      if (prefs.contains(key)) {
        ret = prefs.getLong(key, defaultValue);
        cache.put(key, ret);
      } else {
        ret = Long.MIN_VALUE;
      }
    }

    if (ret == Long.MIN_VALUE) {
      ret = defaultValue;
    }
    return ret;
  }
}
