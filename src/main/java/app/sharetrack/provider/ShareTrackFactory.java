/*
 * Creates the route searcher, passenger and driver objects for shared-trip display, choosing a
 * concrete class from the map vendor that MapController reports and loading it by name through
 * reflection. Each method returns null when the vendor has no case, a class or constructor cannot
 * be loaded, or construction throws, so callers must check for null. Passenger creation also reads
 * a feature toggle through isSctx3Enabled to choose between two global classes.
 */
package app.sharetrack.provider;

import android.content.Context;
import android.util.Log;

import app.map.config.MapConfig;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import app.navi.util.VoiceConfig;
import app.sharetrack.util.Logger;
import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

import java.lang.reflect.Constructor;

public class ShareTrackFactory {

    /**
     * Vendors without a case reach the default branch and return null. A null vendor makes the
     * switch throw NullPointerException, which the catch turns into a null result.
     */
    public static RouteSearcher createRouteSearcher(Context context, MapController mapView) {
        try {
            RouteSearcher target = null;
            MapProvider provider = mapView.getMapVendor();
            switch (provider) {
                case TENCENT: {
                    Class clazz = Class.forName("com.didi.map.sharetrack.tencent.TCRouteSearcherImpl");
                    Constructor cons = clazz.getConstructor(Context.class, MapController.class);
                    Object obj = cons.newInstance(context, mapView);
                    if (obj instanceof RouteSearcher) {
                        target = (RouteSearcher) obj;
                    }
                }
                break;
                case DIDI: {
                    // The default speak type chooses between two class names: 1 selects the NewApi
                    // variant, and any other value selects the older one.
                    int speakType = VoiceConfig.getDefaultSpeakType();
                    Class clazz = Class.forName(speakType == 1 ?
                            "com.didi.map.sdk.sharetrack.soso.DDRouteSearcherImplNewApi" :
                            "com.didi.map.sdk.sharetrack.soso.DDRouteSearcherImpl");
                    Constructor cons = clazz.getConstructor(Context.class, MapController.class);
                    Object obj = cons.newInstance(context, mapView);
                    if (obj instanceof RouteSearcher) {
                        target = (RouteSearcher) obj;
                        // Breaking here only on success means that an object which is not a
                        // RouteSearcher leaves target null and lets control run into the next
                        // case, which then sets target.
                        break;
                    }
                }
                // 不是 RouteSearcher 时改用 Google 实现
                case GOOGLE: {
                    Class clazz = Class.forName("com.didi.map.sdk.sharetrack.google.GGRouteSearcherImpl");
                    Constructor cons = clazz.getConstructor(Context.class, MapController.class);
                    Object obj = cons.newInstance(context, mapView);
                    if (obj instanceof RouteSearcher) {
                        target = (RouteSearcher) obj;
                    }
                }
                break;
                default:
                    break;
            }
            return target;
        } catch (Exception e) {
            Logger.log("", new Object[]{});
        }
        return null;
    }

    public static ShareTrackPassenger createPassenger(Context context, MapController mapView, String mapId) {
        // Delegates with useSctx3 false, so the vendor case that honours the flag loads the plain
        // passenger class.
        return createPassenger(context, mapView, mapId, false);
    }

    public static ShareTrackPassenger createPassenger(Context context, MapController mapView, String mapId, boolean useSctx3) {
        try {
            ShareTrackPassenger target = null;
            String clzName = "com.didi.map.sdk.sharetrack.soso.DDShareTrackPassengerImpl";
            String globalV2ClzName = "com.didi.map.sdk.sharetrack.soso.DDShareTrackPassengerGlobalSctxImpl";
            String globalClzName = "com.didi.map.sdk.sharetrack.soso.DDShareTrackPassengerGlobalImpl";
            // The toggle is read on every call; when it is on, the global class name becomes the
            // Sctx variant for both vendor cases that use it.
            if (isSctx3Enabled()) {
                globalClzName = globalV2ClzName;
            }
            MapProvider provider = mapView.getMapVendor();
            switch (provider) {
                case GOOGLE:
                    // When the tile check is false, this case leaves target null and does not fall
                    // through to another vendor.
                    if (MapConfig.isGoogleTileShown(context)) {
                        Class clazz = Class.forName(globalClzName);
                        Constructor cons = clazz.getConstructor(Context.class, MapController.class, String.class);
                        Object obj = cons.newInstance(context, mapView, mapId);
                        if (obj instanceof ShareTrackPassenger) {
                            target = (ShareTrackPassenger) obj;
                        }
                    }
                    break;
                case DIDI: {
                    Class clazz;
                    // useSctx3 matters only in this case; true loads the global class chosen above
                    // instead of the plain one.
                    if (useSctx3) {
                        clazz = Class.forName(globalClzName);
                    } else {
                        clazz = Class.forName(clzName);
                    }
                    Constructor cons = clazz.getConstructor(Context.class, MapController.class, String.class);
                    Object obj = cons.newInstance(context, mapView, mapId);
                    if (obj instanceof ShareTrackPassenger) {
                        target = (ShareTrackPassenger) obj;
                    }
                }
                break;
                default:
                    break;
            }
            return target;
        } catch (Exception e) {
            // Unlike the other two factory methods, this one returns inside the catch; the result
            // is the same null.
            Log.e("Map", e.toString());
            return null;
        }
    }

    /**
     * Returns false only when the toggle is allowed and its enable_sctx3 parameter is 0 or less.
     * Example: a toggle that is not allowed gives true; an allowed toggle with the parameter
     * missing uses the default 1 and gives true; an allowed toggle with 0 gives false. An
     * exception from the toggle lookup is not caught here, but the try in createPassenger catches
     * it.
     */
    public static boolean isSctx3Enabled() {
        ConfigEntry ex = ToggleManager.getToggle("android_p_global_sctx3_toggle");
        boolean result;
        if (ex.isAllow() && ex.getExperiment().getParam("enable_sctx3", Integer.valueOf(1)) <= 0) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }


    /**
     * Mirrors createRouteSearcher: the speak type chooses the NewApi or the older class, an object
     * of the wrong type falls through to the next vendor case, and unknown vendors return null.
     */
    public static ShareTrackDriver createDriver(Context context, MapController mapView) {
        try {
            ShareTrackDriver target = null;
            MapProvider provider = mapView.getMapVendor();
            switch (provider) {
                case TENCENT: {
                    Class clazz = Class.forName("com.didi.map.sharetrack.tencent.TCShareTrackDriverImpl");
                    Constructor cons = clazz.getConstructor(Context.class, MapController.class);
                    Object obj = cons.newInstance(context, mapView);
                    if (obj instanceof ShareTrackDriver) {
                        target = (ShareTrackDriver) obj;
                    }
                }
                break;
                case DIDI: {
                    int speakType = VoiceConfig.getDefaultSpeakType();
                    Class clazz = Class.forName(speakType == 1
                            ? "com.didi.map.sdk.sharetrack.soso.DDShareTrackDriverImplNewApi"
                            : "com.didi.map.sdk.sharetrack.soso.DDShareTrackDriverImpl");
                    Constructor cons = clazz.getConstructor(Context.class, MapController.class);
                    Object obj = cons.newInstance(context, mapView);
                    if (obj instanceof ShareTrackDriver) {
                        target = (ShareTrackDriver) obj;
                        break;
                    }
                }
                // 不是 ShareTrackDriver 时改用 Google 实现
                case GOOGLE: {
                    Class clazz = Class.forName("com.didi.map.sdk.sharetrack.google.GGShareTrackDriverImpl");
                    Constructor cons = clazz.getConstructor(Context.class, MapController.class);
                    Object obj = cons.newInstance(context, mapView);
                    if (obj instanceof ShareTrackDriver) {
                        target = (ShareTrackDriver) obj;
                    }
                }
                break;
                default:
                    break;
            }
            return target;
        } catch (Exception e) {
            Log.e("Map", e.toString());
        }
        return null;
    }
}
