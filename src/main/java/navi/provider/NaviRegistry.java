/*
 * Holds the navigation providers registered by route id and hands out components from one of them.
 * Every getter first loads two wrapper classes by name, which lets them register themselves, and
 * then picks a provider: getGuidanceView prefers key 2, and the other getters prefer
 * LatLngConverter.defaultProviderKey. When the preferred key is absent, the first entry of the map
 * is used, and the getters return null when no provider is registered.
 */
package navi.provider;

import android.content.Context;

import navi.core.NaviEngine;
import navi.core.NaviMapController;
import navi.route.util.LatLngConverter;
import app.core.navigation.provider.helper.RouteHelper;
import navi.route.dynamic.NaviManager;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.NaviService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NaviRegistry {
    /**
     * Shared static map; registering the same id again replaces the earlier provider. HashMap
     * iteration order, which decides the fallback, is not tied to insertion order.
     */
    public static final Map<Integer, NaviProvider> providers = new HashMap<>(2);

    public static void registerProvider(int routeId, NaviProvider provider) {
        providers.put(routeId, provider);
    }

    /**
     * Class.forName initializes the class and runs its static blocks; a class that cannot be
     * loaded only prints a stack trace.
     */
    public static void loadClass(String className) {
        try {
            Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loading these classes lets them register their providers
    public static void loadProviders() {
        String navi = "com.didi.hawiinav.outer.navigation.NavigationWrapper_V2";
        loadClass(navi);
        navi = "com.didi.hawiinav.outer.navigation.NaviWrapper";
        loadClass(navi);
    }

    /**
     * Falls back to the first map entry without changing defaultProviderKey, unlike getProvider.
     */
    public static NaviProvider getDefaultProvider() {
        loadProviders();
        NaviProvider provider = providers.get(2);
        if (provider == null) {
            Set<Map.Entry<Integer, NaviProvider>> providerList = providers.entrySet();
            Iterator<Map.Entry<Integer, NaviProvider>> iterator = providerList.iterator();
            if (providerList.size() != 0 && iterator != null) {
                Map.Entry<Integer, NaviProvider> firstEntry = iterator.next();
                provider = firstEntry.getValue();
            } else {
                provider = null;
            }
        }
        return provider;
    }

    public static NaviProvider getProvider() {
        loadProviders();
        NaviProvider provider = providers.get(LatLngConverter.defaultProviderKey);
        if (provider == null) {
            Set<Map.Entry<Integer, NaviProvider>> providerList = providers.entrySet();
            Iterator<Map.Entry<Integer, NaviProvider>> iterator = providerList.iterator();
            if (providerList.size() != 0 && iterator != null) {
                Map.Entry<Integer, NaviProvider> firstEntry = iterator.next();
                // The chosen key is stored back so later calls find it directly; for example, with
                // only key 1 registered and a default key of 2, defaultProviderKey becomes 1.
                LatLngConverter.defaultProviderKey = firstEntry.getKey();
                provider = firstEntry.getValue();
            } else {
                provider = null;
            }
        }
        return provider;
    }

    /**
     * Uses getDefaultProvider, so the guidance view can come from a different provider than the
     * session, overlay, route helper or traffic view.
     */
    public static NaviService getGuidanceView(Context context) {
        NaviProvider provider = getDefaultProvider();
        return provider != null ? provider.createGuidanceView(context) : null;
    }

    public static NaviEngine getSession(Context context) {
        NaviProvider provider = getProvider();
        return provider != null ? provider.createSession(context) : null;
    }

    public static NaviManager getOverlay(Context context) {
        NaviProvider provider = getProvider();
        return provider != null ? provider.createOverlay(context) : null;
    }

    public static RouteHelper getRouteHelper(NaviRoute route) {
        NaviProvider provider = getProvider();
        return provider != null ? provider.createRouteHelper(route) : null;
    }

    public static NaviMapController getTrafficView(Context context) {
        NaviProvider provider = getProvider();
        return provider != null ? provider.createTrafficView(context) : null;
    }
}
