/*
 * Reads typed settings from the "imconfig" preferences through an in-memory cache that is also the
 * singleton BatchPrefsWriter's pending value map, so values put through the writer can be read at
 * once, before they reach disk. Each getter checks the cache first, then the preferences, and
 * caches any stored value it finds. Building a ConfigStore rebinds the shared writer to this
 * instance's editor and cache.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

public class ConfigStore {
    public static ConfigStore instance;
    public BatchPrefsWriter writer;
    public ConcurrentHashMap<String, Object> cache;

   public SharedPreferences prefs;


    public ConfigStore(Context context) {
        cache = new ConcurrentHashMap<String, Object>();
		prefs = context.getSharedPreferences("imconfig", Context.MODE_PRIVATE);
		writer = BatchPrefsWriter.getInstance();
		writer.setEditor(prefs.edit());
		writer.setPendingValues(cache);
    }


    public float getFloat(String key, int defaultValue) {
		float confValue;
		// Cached values are parsed from their text form, so a cached Float 2.5 and a cached String
		// "2.5" both give 2.5.
		Object val = cache.get(key);
		if (val != null) {
			return Float.parseFloat(String.valueOf(val));
		}
		if (prefs.contains(key)) {
			confValue = prefs.getFloat(key, defaultValue);
			cache.put(key, confValue);
		} else {
			// Float.MIN_VALUE marks a missing key; a stored value equal to it also comes back as
			// defaultValue.
			confValue = Float.MIN_VALUE;
		}
		return confValue == Float.MIN_VALUE ? defaultValue : confValue;
    }

    public long getLong(String key, long defaultValue) {
		long confValue;
		Object val = cache.get(key);
		if (val != null) {
			return Long.parseLong(String.valueOf(val));
		}
		if (prefs.contains(key)) {
			confValue = prefs.getLong(key, defaultValue);
			cache.put(key, confValue);
		} else {
			confValue = Long.MIN_VALUE;
		}
		// Example: getLong("k", 5) with no "k" stored sets the Long.MIN_VALUE marker, so it
		// returns 5.
		return confValue != Long.MIN_VALUE ? confValue : defaultValue;
    }

    public BatchPrefsWriter getWriter() {
		return writer;
    }

    public String getString(String key, String defaultValue) {
		String confValue;
		Object val = cache.get(key);
		if (val != null) {
			return String.valueOf(val);
		}
		confValue = null;
		if (prefs.contains(key)) {
			confValue = prefs.getString(key, defaultValue);
			// A null string is not cached because the ConcurrentHashMap holds no null values; the
			// default is returned instead.
			if (confValue != null) {
				cache.put(key, confValue);
			}
		}
		return confValue != null ? confValue : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
		boolean confValue;
		Object val = cache.get(key);
		if (val != null) {
			return Boolean.parseBoolean(String.valueOf(val));
		}
		if (prefs.contains(key)) {
			confValue = prefs.getBoolean(key, defaultValue);
			cache.put(key, confValue);
		} else {
			// Booleans need no marker: a missing key returns defaultValue directly and nothing is
			// cached.
			confValue = defaultValue;
		}
		return confValue;
    }

    public int getInt(String key, int defaultValue) {
		int confValue;
		Object val = cache.get(key);
		if (val != null) {
			return Integer.parseInt(String.valueOf(val));
		}
		if (prefs.contains(key)) {
			confValue = prefs.getInt(key, defaultValue);
			cache.put(key, confValue);
		} else {
			confValue = Integer.MIN_VALUE;
		}
		return confValue != Integer.MIN_VALUE ? confValue : defaultValue;
    }

	/**
	 * Bypasses the cache, so a value that exists only as a pending write is not seen.
	 */
	public String getStringRaw(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	/**
	 * Works like getLong, but takes an int default that is widened to long.
	 */
	public long getLongOrDefault(String key, int defaultValue) {
		long confValue;
		Object val = cache.get(key);
		if (val != null) {
			return Long.parseLong(String.valueOf(val));
		}
		if (prefs.contains(key)) {
			confValue = prefs.getLong(key, defaultValue);
			cache.put(key, confValue);
		} else {
			confValue = Long.MIN_VALUE;
		}
		return confValue == Long.MIN_VALUE ? defaultValue : confValue;
	}

}
