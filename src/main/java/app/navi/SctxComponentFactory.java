/*
 * Creates vendor-specific shared-route components by loading adapter classes by name. It builds a
 * NaviPointSetter through a no-argument constructor, a DriverNaviController through a (Context,
 * MapController) constructor and a DriverMapController through a (Context, MapController, String)
 * constructor. Each method reads the vendor before its try block, so a null tmap throws to the
 * caller. Otherwise it logs any reflection or constructor exception and returns null, which it
 * also does for vendors without a case or for objects of the wrong type.
 */
package app.navi;

import android.content.Context;
import android.util.Log;

import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import navigation.api.NaviPointSetter;
import navigation.driver.DriverMapController;
import navigation.driver.DriverNaviController;

import app.map.config.MapConfig;

/**
 * Holds only static methods. NavigationDelegate calls createSctxDriver when it is constructed and
 * again on each vendor change.
 */
public class SctxComponentFactory {

    public static NaviPointSetter createSameRouteProxy(MapController tmap) {
        MapProvider mapProvider = tmap.getMapVendor();
        NaviPointSetter result = null;
        try {
            // Only TENCENT and DIDI have proxies. There is no default branch, so other vendors
            // leave result null.
            switch (mapProvider) {
                case TENCENT: {
                    Class<?> clazz = Class.forName("com.didi.common.navigation.adapter.tencentadapter.TencentSameRouteProxy");
                    // Class.newInstance needs an accessible no-argument constructor and rethrows
                    // anything that constructor throws, even checked exceptions, which the catch
                    // below then handles.
                    Object obj = clazz.newInstance();
                    if (obj instanceof NaviPointSetter) {
                        result = (NaviPointSetter) obj;
                    }
                    break;
                }
                case DIDI: {
                    Class<?> clazz = Class.forName("com.didi.common.navigation.adapter.didiadapter.DidiSameRouteProxy");
                    Object obj = clazz.newInstance();
                    if (obj instanceof NaviPointSetter) {
                        result = (NaviPointSetter) obj;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            Log.e("Map", e.toString());
        }
        return result;
    }

    public static DriverNaviController createSctxDriver(Context context, final MapController tmap) {
        MapProvider mapProvider = tmap.getMapVendor();
        DriverNaviController naviController = null;
        try {
            // DMAP_ONLY and AMAP have no driver case, so NavigationDelegate keeps a null navigator
            // while either vendor is active.
            switch (mapProvider) {
                case TENCENT: {
                    Class<?> clazz = Class.forName("com.didi.common.navigation.adapter.tencentadapter.TencentSctxDriver");
                    Object obj = clazz.getConstructor(Context.class, MapController.class).newInstance(context, tmap);

                    if (obj instanceof DriverNaviController) {
                        naviController = (DriverNaviController) obj;
                    }
                    break;
                }
                case DIDI: {
                    Class<?> clazz = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiSctxDriver");
                    Object obj = clazz.getConstructor(Context.class, MapController.class).newInstance(context, tmap);

                    if (obj instanceof DriverNaviController) {
                        naviController = (DriverNaviController) obj;
                    }
                    break;
                }
                case GOOGLE: {
                    Class<?> clazz = Class.forName("com.didi.common.navigation.adapter.googleadapter.GoogleSctxDriver");
                    Object obj = clazz.getConstructor(Context.class, MapController.class).newInstance(context, tmap);

                    if (obj instanceof DriverNaviController) {
                        naviController = (DriverNaviController) obj;
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            // Only the exception's toString is logged, without a stack trace, before null is
            // returned.
            Log.e("Map", e.toString());
        }
        return naviController;
    }

    public static DriverMapController createSctxPassenger(Context context, MapController tmap, String carId) {
        MapProvider mapProvider = tmap.getMapVendor();
        DriverMapController naviController = null;
        try {
            switch (mapProvider) {
                // DIDI, TENCENT and AMAP share one passenger class. GOOGLE chooses by the tile
                // setting, with no services check.
                case DIDI:
                case TENCENT:
                case AMAP: {
                    Class<?> clazz = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiSctxPassenger");
                    Object obj = clazz.getConstructor(Context.class, MapController.class, String.class).newInstance(context, tmap, carId);

                    if (obj instanceof DriverMapController) {
                        naviController = (DriverMapController) obj;
                    }
                    break;
                }
                case GOOGLE: {
                    Class<?> npCls;
                    if (MapConfig.isGoogleTileShown(context)) {
                        // 查看google的栅格地图
                        npCls = Class.forName("com.didi.common.navigation.adapter.didiadapter.DiDiSctxPassenger");
                    } else {
                        npCls = Class.forName("com.didi.common.navigation.adapter.googleadapter.GoogleSctxPassenger");
                    }

                    // carId goes straight to the constructor. An adapter without an exactly
                    // matching public (Context, MapController, String) constructor fails with
                    // NoSuchMethodException, and null is returned.
                    Object obj = npCls.getConstructor(Context.class, MapController.class, String.class).newInstance(context, tmap, carId);
                    if (obj instanceof DriverMapController) {
                        naviController = (DriverMapController) obj;
                    }
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("Map", e.toString());
        }
        return naviController;
    }
}
