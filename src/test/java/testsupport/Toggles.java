/*
 * Feeds ToggleManager given settings text by initializing it with a context wrapper whose
 * resources answer every raw resource with that text. set starts from the app's real toggles file
 * and overrides one entry. restore initializes ToggleManager again with the real application.
 */
package testsupport;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import app.toggle.ToggleManager;

/**
 * The feature toggles as the app loads them, from given settings text instead of the app's file.
 */
public final class Toggles {
    private Toggles() {
    }

    public static void load(final String json) {
        final Context app = RuntimeEnvironment.getApplication();
        Resources real = app.getResources();
        // The subclass shares the real assets, display metrics and configuration, so only
        // openRawResource differs, whatever resource id is asked for.
        final Resources resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public InputStream openRawResource(int id) {
                // A new stream on each call, so repeated reads all see the whole text; getBytes
                // uses the platform's default charset.
                return new ByteArrayInputStream(json.getBytes());
            }
        };
        ToggleManager.initialize(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }

            @Override
            public Context getApplicationContext() {
                // Returning the wrapper itself keeps ToggleManager on the fake resources if it
                // asks for the application context.
                return this;
            }
        });
    }

    /** The app's own settings with one toggle (name -> {"allow": ..., "params": {...}}) set. */
    public static void set(String name, JSONObject toggle) throws Exception {
        InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(com.didiglobal.limo.R.raw.toggles);
        // Read as UTF-8 from the real resources, before load replaces the resources that
        // ToggleManager sees.
        JSONObject all = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        // put replaces any entry already under that name and returns the object, so the whole text
        // can be reloaded.
        load(all.put(name, toggle).toString());
    }

    /** Back to the app's own settings file. */
    public static void restore() {
        ToggleManager.initialize(RuntimeEnvironment.getApplication());
    }
}
