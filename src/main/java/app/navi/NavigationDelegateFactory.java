/*
 * Builds a NaviController for the vendor a MapController reports, loading an adapter class by name
 * through reflection and calling one of its public constructors. The adapters therefore need only
 * exist at run time. createNavigation always passes (Context, MapController) and, on any
 * exception, falls back to an empty adapter. createNavigationWithoutMapView goes through the
 * instantiateNavigation helpers and returns null on failure. Both methods return null for vendors
 * without a case.
 */
package app.navi;

import androidx.annotation.Nullable;

import android.content.Context;
import android.util.Log;

import app.map.config.MapConfig;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import e.g.c.map.MapUtils;
import navigation.api.NaviController;

import java.lang.reflect.InvocationTargetException;

/**
 * 工厂类，用于创建
 * 1.didi
 * 2.google
 * 3.empty
 * 类型的导航Navigator
 *
 * @see EmptyNavigation
 * @see GoogleNavigation
 * @see DiDiNavigation
 */
public class NavigationDelegateFactory {

    /**
     * @param context    业务层context
     */
    public static NaviController createNavigation(Context context, final MapController tmap) {
        // Read outside the try, so a null tmap throws to the caller instead of reaching the
        // fallback. A null vendor makes the switch throw inside the try, which does lead to the
        // empty adapter.
        MapProvider mapVender = tmap.getMapVendor();
        NaviController navigationDelegate = null;
        try {
            switch (mapVender) {
                case TENCENT:
                case DIDI:
                case DMAP_ONLY:
                // TENCENT, DIDI, DMAP_ONLY and AMAP share one adapter class. If the loaded object
                // is not a NaviController the result stays null and no fallback runs, because the
                // fallback is triggered only by exceptions.
                case AMAP: {
                    Log.e("Map", "passenger_5.2.12_bug_fix_flag");
                    Class<?> diDiNavCls = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigationNewApi");
                    Object obj = diDiNavCls.getConstructor(Context.class, MapController.class).newInstance(context, tmap);
                    if (obj instanceof NaviController) {
                        navigationDelegate = (NaviController) obj;
                    }
                }
                break;
                case GOOGLE: {
                    Class<?> googleNavCls;
                    Object obj;
                    // With the tile setting on, GOOGLE uses a class from the same adapter package
                    // as the first case. Both branches return directly.
                    if (MapConfig.isGoogleTileShown(context)) {
                        googleNavCls = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigation");
                        obj = googleNavCls.getConstructor(Context.class, MapController.class).newInstance(context, tmap);
                        if (obj instanceof NaviController) {
                            navigationDelegate = (NaviController) obj;
                            return navigationDelegate;
                        }
                        return navigationDelegate;
                    }
                    googleNavCls = Class.forName("com.didi.common.navigation.adapter.googleadapter.GoogleNavigation");

                    obj = googleNavCls.getConstructor(Context.class, MapController.class).newInstance(context, tmap);
                    if (obj instanceof NaviController) {
                        navigationDelegate = (NaviController) obj;
                        return navigationDelegate;
                    }
                    return navigationDelegate;
                }
            }
        } catch (Exception e) {
            // Reached on a missing class, a missing public constructor or an exception thrown by
            // an adapter's constructor. The fallback uses the same two-argument constructor, and
            // if it fails too, a second log is written and null is returned.
            Log.e("Map", "NavigationDelegateFactory.create() exception", e);
            // fall back to an empty navigation
            try {
                Log.e("Map", "init empty navigation - 5.2.12added");
                Class<?> emptyNavCls = Class.forName("com.didi.common.navigation.adapter.emptyadapter.EmptyNavigation");
                Object obj = emptyNavCls.getConstructor(Context.class, MapController.class).newInstance(context, tmap);

                if (obj instanceof NaviController) {
                    navigationDelegate = (NaviController) obj;
                }
            } catch (Exception e2) {
                Log.e("Map", "NavigationDelegateFactory.create() exception2" + e);
            }
        }
        // Null for a vendor without a case, for a loaded object that is not a NaviController, or
        // when both attempts throw.
        return navigationDelegate;
    }

    /**
     * getConstructor finds only a public constructor taking exactly (Context, MapController).
     * Reflection failures propagate to the caller, while an object of the wrong type gives null.
     */
    @Nullable
    public static NaviController instantiateNavigation(Context context, MapController tmap, Class clazz)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        NaviController navigationDelegate = null;
        Object obj = clazz.getConstructor(Context.class, MapController.class).newInstance(context, tmap);
        if (obj instanceof NaviController) {
            navigationDelegate = (NaviController) obj;
        }
        return navigationDelegate;
    }

    /**
     * Same as the overload above, for a public constructor taking only a Context.
     */
    @Nullable
    public static NaviController instantiateNavigation(Context context, Class clazz)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        NaviController navigationDelegate = null;
        Object obj = clazz.getConstructor(Context.class).newInstance(context);
        if (obj instanceof NaviController) {
            navigationDelegate = (NaviController) obj;
        }
        return navigationDelegate;
    }

    /**
     * Unlike createNavigation, AMAP has no case here and exceptions get no empty-adapter fallback.
     * The first case uses the Context-only constructor, while GOOGLE uses the two-argument one.
     */
    public static NaviController createNavigationWithoutMapView(Context context, final MapController tmap) {
        MapProvider mapVender = tmap.getMapVendor();
        try {
            switch (mapVender) {
                case TENCENT:
                case DIDI:
                case DMAP_ONLY: {
                    Class<?> npCls = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigationNewApi");
                    return instantiateNavigation(context, npCls);
                }
                case GOOGLE: {
                    Class<?> npCls;
                    if (MapConfig.isGoogleTileShown(context)) {
                        // 查看google的栅格地图
                        npCls = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiNavigation");
                    } else {
                        // A zero result selects the adapter in the googleadapter package and any
                        // other value selects the empty adapter, so a failing check does not make
                        // this case return null.
                        int result = MapUtils.checkPlayServices(context, MapProvider.GOOGLE);
                        if (result == 0) {
                            // Google Play Service
                            npCls = Class.forName("com.didi.common.navigation.adapter.googleadapter.GoogleNavigation");
                        } else {
                            npCls = Class.forName("com.didi.common.navigation.adapter.emptyadapter.EmptyNavigation");
                        }
                    }
                    return instantiateNavigation(context, tmap, npCls);
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // Logged with the stack trace and then swallowed. Reflection errors and adapter
            // constructor exceptions both end in the null return below.
            Log.e("Map", "NavigationDelegateFactory.createWithNoMapView() exception", e);
        }
        return null;
    }
}
