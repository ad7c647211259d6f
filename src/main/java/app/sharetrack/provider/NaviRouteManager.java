/*
 * Lazily builds and keeps one process-wide NaviRouteProvider, loading the implementation class by
 * name at run time through reflection.
 */
package app.sharetrack.provider;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Constructor;

public class NaviRouteManager {
    public static NaviRouteProvider provider;

    /**
     * Synchronized so two threads cannot both create a provider. A null result is not cached, so
     * the next call tries again, and only the call that succeeds has its context used.
     */
    public static synchronized NaviRouteProvider getProvider(Context context) {
        if (provider == null) {
            provider = createProvider(context);
        }
        return provider;
    }

    /**
     * Returns null when the class is missing, its constructor throws, or the object does not
     * implement NaviRouteProvider.
     */
    public static NaviRouteProvider createProvider(Context context) {
        try {
            NaviRouteProvider target = null;
            Class clazz = Class.forName("com.didi.map.sdk.sharetrack.soso.DDNaviRouteProviderImpl");
            Constructor cons = clazz.getConstructor(Context.class);
            Object obj = cons.newInstance(context);
            if (obj instanceof NaviRouteProvider) {
                target = (NaviRouteProvider) obj;
            }
            return target;
        } catch (Exception e) {
            Log.e("Navi", e.toString());
        }
        return null;
    }
}
