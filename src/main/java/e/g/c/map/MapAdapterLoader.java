/*
 * Builds a MapAdapter for a vendor by loading a class by name and calling its static getInstance.
 * Only GOOGLE is handled.
 */
package e.g.c.map;

import android.util.Log;

import app.map.overlay.MapAdapter;

import java.lang.reflect.Method;

public class MapAdapterLoader {

    public static MapAdapter loadAdapter(MapProvider vendor) {
        switch (vendor) {
            case GOOGLE:
                // Any reflection failure is logged and yields null, the same as a result that is
                // not a MapAdapter or any other vendor.
                try {
                    Class<?> clazz = Class.forName("com.didi.common.map.adapter.googlemapadapter.util.GoogleApiAvailability");
                    Method method = clazz.getDeclaredMethod("getInstance");
                    Object instance = method.invoke(null);
                    if (instance instanceof MapAdapter) return (MapAdapter) instance;
                } catch (Exception e) {
                    Log.e("Map", e.toString());
                }
                break;

            default:
                break;
        }

        return null;
    }

}
