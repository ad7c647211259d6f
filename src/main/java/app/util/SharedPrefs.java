/*
 * Wraps the app's default SharedPreferences in one shared object that serves as both the
 * preferences reader and the editor. of(context) builds the singleton and calls init on first use,
 * and init must run before any other call because prefs and editor start null. Each put, remove
 * and clear applies at once through the single shared editor. getValue and putValue pick the typed
 * getter or setter from the runtime class of the value passed in.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;
import java.util.Set;

public class SharedPrefs implements SharedPreferences, SharedPreferences.Editor {

    /**
     * Created lazily by getInstance. Because it is public and non-final, other code can replace or
     * clear it.
     */
    public static SharedPrefs instance = null;

    /**
     * Synchronized, so concurrent first calls still create only one instance. It does not call
     * init.
     */
    public static synchronized SharedPrefs getInstance() {
        if (instance == null) {
            instance = new SharedPrefs();
        }
        return instance;
    }

    /**
     * The default value's runtime class decides which getter runs. For example, getValue("n", 5)
     * calls getInt("n", 5) and boxes the result. A null default or an unsupported type such as
     * Double matches no branch and yields null.
     */
    public <T> T getValue(String prefName, T defValue) {

        if (prefName == null) {
            return null;
        }

        if (defValue instanceof String) {
            return (T) getString(prefName, (String) defValue);
        }
        if (defValue instanceof Set) {
            return (T) getStringSet(prefName, (Set<String>) defValue);
        }
        if (defValue instanceof Integer) {
            return (T) Integer.valueOf(getInt(prefName, (Integer) defValue));
        }
        if (defValue instanceof Boolean) {
            return (T) Boolean.valueOf(getBoolean(prefName, (Boolean) defValue));
        }
        if (defValue instanceof Float) {
            return (T) Float.valueOf(getFloat(prefName, (Float) defValue));
        }
        if (defValue instanceof Long) {
            return (T) Long.valueOf(getLong(prefName, (Long) defValue));
        }

        return null;
    }

    /** The instance, set up on the context's default preferences on first use. */
    public static synchronized SharedPrefs of(Context context) {
        // Only the first call with prefs still null reads the context. Later contexts are ignored.
        SharedPrefs prefs = getInstance();
        if (prefs.prefs == null) {
            prefs.init(context);
        }
        return prefs;
    }

    /**
     * Calling init again rebinds prefs and replaces the shared editor with a new one. Edits held
     * by the old editor are then no longer reachable through this object.
     */
    public void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
    }

    /**
     * Both fields stay null until init runs, and every delegate below dereferences them.
     */
    public SharedPreferences prefs;
    public Editor editor;

    @Override
    public void apply() {
        editor.apply();
    }

    /**
     * Saves Preference value to storage
     */
    public boolean putValue(String prefName, Object prefValue) {

        if (prefName == null) {
            return false;
        }

        // Each put* helper already applies its own change, so the apply() further down runs a
        // second time after the write.
        if (prefValue instanceof String) {
            putString(prefName, (String) prefValue);
        } else if (prefValue instanceof Set) {
            putStringSet(prefName, (Set<String>) prefValue);
        } else if (prefValue instanceof Integer) {
            putInt(prefName, ((Integer) prefValue).intValue());
        } else if (prefValue instanceof Boolean) {
            putBoolean(prefName, ((Boolean) prefValue).booleanValue());
        } else if (prefValue instanceof Float) {
            putFloat(prefName, ((Float) prefValue).floatValue());
        } else if (prefValue instanceof Long) {
            putLong(prefName, ((Long) prefValue).longValue());
        } else {
            return false;
        }

        apply();
        return true;
    }

    /*************************
     *
     * Overriden methods for SharedPreferences & Editor
     *
     *************************/

    @Override
    public Editor clear() {
        // Clearing is applied immediately, and the shared editor is returned for chaining.
        Editor edit = editor.clear();
        edit.apply();

        return edit;
    }

    @Override
    public boolean commit() {
        // Writes whatever is pending on the shared editor synchronously and returns whether the
        // write succeeded.
        return editor.commit();
    }

    @Override
    public boolean contains(String prefName) {
        return prefs.contains(prefName);
    }

    @Override
    public Editor edit() {
        // Returns a separate editor from the underlying preferences, not the shared one. Changes
        // made through it are saved only when that editor is applied or committed itself.
        return prefs.edit();
    }

    @Override
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    @Override
    public boolean getBoolean(String prefName, boolean defValue) {
        return prefs.getBoolean(prefName, defValue);
    }

    @Override
    public float getFloat(String prefName, float defValue) {
        return prefs.getFloat(prefName, defValue);
    }

    @Override
    public int getInt(String prefName, int defValue) {
        return prefs.getInt(prefName, defValue);
    }

    @Override
    public long getLong(String prefName, long defValue) {
        return prefs.getLong(prefName, defValue);
    }

    @Override
    public String getString(String prefName, String defValue) {
        return prefs.getString(prefName, defValue);
    }

    @Override
    public Set<String> getStringSet(String prefName, Set<String> defValue) {
        return prefs.getStringSet(prefName, defValue);
    }

    @Override
    public Editor putBoolean(String prefName, boolean prefValue) {

        // Every put method follows the same pattern. It stages the value on the shared editor,
        // applies it asynchronously, and returns that same editor, so chained calls keep using the
        // shared state.
        final Editor putBoolean = editor.putBoolean(prefName, prefValue);
        putBoolean.apply();
        return putBoolean;
    }

    @Override
    public Editor putFloat(String prefName, float prefValue) {

        final Editor putFloat = editor.putFloat(prefName, prefValue);
        putFloat.apply();

        return putFloat;
    }

    @Override
    public Editor putInt(String prefName, int prefValue) {

        final Editor putInt = editor.putInt(prefName, prefValue);
        putInt.apply();

        return putInt;
    }

    @Override
    public Editor putLong(String prefName, long prefValue) {
        final Editor putLong = editor.putLong(prefName, prefValue);
        putLong.apply();

        return putLong;
    }

    @Override
    public Editor putString(String prefName, String prefValue) {

        final Editor putString = editor.putString(prefName, prefValue);
        putString.apply();

        return putString;
    }

    @Override
    public Editor putStringSet(String prefName, Set<String> prefValue) {

        final Editor putStringSet = editor.putStringSet(prefName, prefValue);
        putStringSet.apply();

        return putStringSet;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public Editor remove(String prefName) {

        // Removal is applied immediately, the same way the put methods are.
        final Editor removeItem = editor.remove(prefName);
        removeItem.apply();
        return removeItem;
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

}
