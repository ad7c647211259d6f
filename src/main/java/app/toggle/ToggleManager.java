/*
 * initialize must run first: it keeps the application context and loads the raw settings file into
 * a fresh map, which then replaces the shared one in a single write. Lookups read that map without
 * locking, and an unknown name answers an off entry with empty parameters. checkUpdate reloads and
 * then notifies the listeners, even when the reload failed.
 */
package app.toggle;

import android.content.Context;
import android.util.Log;

import com.didiglobal.limo.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.toggle.client.core.MapHolder;
import toggle.events.StateChangeListener;

/**
 * The app's feature toggles. They load from the settings file shipped with the app
 * (res/raw/toggles.json: name -> {"allow": bool, "params": {...}}); checkUpdate reloads it and
 * tells the state listeners. A toggle the file does not name is off.
 */
public class ToggleManager {
    private static final String TAG = "ToggleManager";

    /**
     * volatile and swapped whole, so a reader sees either the old map or the new one, never a
     * half-filled one.
     */
    private static volatile Map<String, ConfigEntry> toggles = new HashMap<>();
    /**
     * Copy-on-write, so a listener may be added while checkUpdate is iterating.
     */
    private static final List<StateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private static Context appContext;
    private static String environment;
    private static MapHolder mapHolder;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
        loadToggles();
    }

    /**
     * Does nothing until initialize has stored a context, because loadToggles returns early
     * without one.
     */
    public static void init() {
        loadToggles();
    }

    public static void setEnvironment(String env) {
        environment = env;
    }

    public static void setMapHolder(MapHolder holder) {
        mapHolder = holder;
    }

    public static void addStateChangeListener(StateChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Reads the settings file again and tells every state listener.
     */
    public static void checkUpdate() {
        loadToggles();
        for (StateChangeListener listener : listeners) {
            listener.onStateChanged();
        }
    }

    public static synchronized void loadToggles() {
        // Without a context nothing loads and every toggle reads off.
        if (appContext == null) {
            return;
        }
        Map<String, ConfigEntry> loaded = new HashMap<>();
        try (InputStream in = appContext.getResources().openRawResource(R.raw.toggles)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject all = new JSONObject(out.toString("UTF-8"));
            for (Iterator<String> it = all.keys(); it.hasNext(); ) {
                String name = it.next();
                // An entry that is not an object throws here and aborts the whole load.
                JSONObject entry = all.getJSONObject(name);
                JSONObject params = entry.optJSONObject("params");
                // A missing "allow" reads false and a missing "params" becomes an empty object, so
                // reads from it answer every default.
                loaded.put(name, new ConfigEntry(name, entry.optBoolean("allow"),
                        new AbTestParams(params == null ? new JSONObject() : params)));
            }
        } catch (Exception e) {
            Log.e(TAG, "toggle settings unreadable", e);
            // On any failure the previously loaded toggles stay in place.
            return;
        }
        toggles = loaded;
    }

    public static ConfigEntry getToggle(String name) {
        ConfigEntry entry = toggles.get(name);
        return entry != null ? entry : new ConfigEntry(name, false, new AbTestParams(new JSONObject()));
    }

    /**
     * A toggle the settings do not name answers def.
     */
    public static ConfigEntry getToggle(String name, boolean def) {
        ConfigEntry entry = toggles.get(name);
        // Example: getToggle("x", true) for an unnamed "x" answers an entry that is on, while
        // getToggle("x") answers one that is off.
        return entry != null ? entry : new ConfigEntry(name, def, new AbTestParams(new JSONObject()));
    }

    public static ConfigEntry getEntry(String name) {
        return getToggle(name);
    }

    public static ConfigEntry getConfigEntry(String name) {
        return getToggle(name);
    }

    public static ConfigEntry get(String name) {
        return getToggle(name);
    }

    public static ConfigEntry lookup(String name) {
        return getToggle(name);
    }
}
