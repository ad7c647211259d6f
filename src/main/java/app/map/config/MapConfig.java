/*
 * Chooses which map provider the running app uses, and reads feature switches keyed by the
 * application package name and by ToggleManager entries. resolveMapProvider compares the package
 * name with the PKG_ constants in a fixed if-else order. Most packages get a fixed provider, a few
 * read a toggle first, and an unmatched name keeps the caller's default. Each of the other methods
 * reads one toggle. The string constants below hold the toggle keys, param keys and package names
 * that these checks use. The route URL fields are mutable statics, so any assignment is seen by
 * every later reader.
 */
package app.map.config;

import android.content.Context;

import e.g.c.map.MapProvider;
import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

public class MapConfig {

    /**
     * The route servers of navigation (placeholder hosts; a run or a test points them at its
     * own server): order routes, the alternate route host, per-source route hosts, the trace host
     * that route requests with a GPS trace go to, and the traffic host.
     */
    public static String routeUrl = "https://route.map.example/navi/route";
    public static String altRouteUrl = "https://route-alt.map.example/navi/route";
    public static String routeUrlForSource5 = "https://route.map.example/navi/route?source=5";
    public static String routeUrlForSource9 = "https://route.map.example/navi/route?source=9";
    public static String routeUrlForSource10 = "https://route.map.example/navi/route?source=10";
    public static String traceUrl = "https://route.map.example/navi/trace";
    public static String trafficUrl = "https://route.map.example/navi/traffic";

    /**
     * The first branch that matches decides the result, so the order of the checks matters when
     * names overlap.
     */
    public static MapProvider resolveMapProvider(MapProvider defProvider, Context context) {
        String packageName = "";
        // With a null context, or a context with no application context, packageName stays empty.
        // No branch matches an empty name, so defProvider is returned.
        if (context != null && context.getApplicationContext() != null) {
            packageName = context.getApplicationContext().getPackageName();
        }
        // One particular default is passed through unchanged. Every other default, DMAP_ONLY
        // included, gets the same fixed provider.
        if (packageName.equals(PKG_PAX)) {//Pax
            if (defProvider == MapProvider.GOOGLE) {
                return MapProvider.GOOGLE;
            }
            if (defProvider == MapProvider.DMAP_ONLY) {
                return MapProvider.DIDI;
            }
            return MapProvider.DIDI;
        } else if (packageName.equals(PKG_GSUI)) {
            // The key is the same string as NEW_MAP_TYPE_TOGGLE. The toggle picks between two
            // fixed providers, so this branch never returns defProvider.
            ConfigEntry entry = ToggleManager.getToggle("didimap_android_new_map_type_toggle");
            if (entry.isAllowed()) {
                return MapProvider.TENCENT;
            } else {
                return MapProvider.DIDI;
            }
        } else if (PKG_AGP_PROVIDER.equals(packageName)) {
            // The key is the same string as DRIVER_OWN_MAP_TOGGLE. When the toggle is off there is
            // no return here, and control falls through to the final return defProvider.
            ConfigEntry entry = ToggleManager.getToggle("sofa_driver_didi_map");
            if (entry.isAllowed()) {
                return MapProvider.DIDI;
            }
        } else if (PKG_AGP_PS.equals(packageName)) {
            return MapProvider.GOOGLE;
        } else if (PKG_AGP.equals(packageName)) {
            return MapProvider.GOOGLE;
        } else if (PKG_TW.equals(packageName)) {
            return MapProvider.GOOGLE;
        } else if (PKG_MAPROUTER_DEMO.equals(packageName)) {
            return MapProvider.DIDI;
        } else if (PKG_JAPAN.equals(packageName)) {
            return MapProvider.GOOGLE;
        } else if (PKG_HAWAII.equals(packageName)) {
            return MapProvider.DIDI;
        } else if (PKG_MAPROUTER_DEMO.equals(packageName)) {
            return MapProvider.DIDI;
        } else if (PKG_MAPROUTER_DEMO_TW.equals(packageName)) {
            return MapProvider.GOOGLE;
        } else if (PKG_MAPROUTER_DEMO_JP.equals(packageName)) {
            return MapProvider.GOOGLE;
        } else if (PKG_MAPROUTER_DEMO_HW.equals(packageName)) {
            return MapProvider.DIDI;
        } else if (PKG_MAPROUTER_DEMO_GLOBAL.equals(packageName)) {
            return MapProvider.GOOGLE;
        } else if (PKG_GLOBAL_DRIVER.equals(packageName)) {
            return MapProvider.GOOGLE;
        } else if (PKG_GLOBAL_DRIVER_AU.equals(packageName)) {
            return MapProvider.GOOGLE;
        } else if (GFENCE_BRAZIL.indexOf(packageName) > 0) {
            return MapProvider.GOOGLE;
        } else if (PKG_SHARETRACK.equals(packageName)) {
            return MapProvider.DIDI;
        }
        // Reached for any package not listed above, and for PKG_AGP_PROVIDER when its toggle is
        // off.
        return defProvider;
    }


    /**
     * 可以切换地图
     */
    public static boolean isMapTypeAllowed() {
        // Always true; no toggle or context is consulted.
        return true;
    }

    /**
     * Whether Google map tiles are shown along with the map.
     */
    public static boolean isGoogleTileShown(Context context) {
        // Only the PKG_PAX package can get true, and only when its toggle is allowed. A null
        // context or any other package gives false.
        String packageName;
        if (context == null) {
            return false;
        }

        if (context != null && context.getApplicationContext() != null) {
            packageName = context.getApplicationContext().getPackageName();
        } else {
            packageName = "";
        }
        if (packageName.equals(PKG_PAX)) {//Pax
            // The key equals GOOGLE_TILE_TOGGLE. Unlike the other toggle reads in this class, it
            // passes true as a second argument.
            ConfigEntry entry = ToggleManager.getToggle("hawaii_show_google_tile_toggle", true);
            return entry.isAllowed();
        }

        return false;
    }

    /**
     * 获取导航功能配置
     */
    public static String getNaviFeatureValue() {
        // The key equals NAVI_FEATURE_TOGGLE. When the toggle is off, the empty string is returned
        // without reading any params.
        ConfigEntry entry = ToggleManager.getToggle("didimap_android_hwi_navi_feature_toggle");
        String feature = "";
        if (entry.isAllowed()) {
            // The feature value is read from the toggle's params under the NAVI_FEATURE key.
            feature = entry.getParams().getString(NAVI_FEATURE, "");
        }
        return feature;
    }

    /**
     * 用户设置的map类型是否生效
     */
    public static boolean isMapTypeToggleOn() {
        // The key equals MAP_TYPE_TOGGLE.
        ConfigEntry e = ToggleManager.getToggle("didimap_android_map_type_toggle");
        return e.isAllowed();
    }

    public static final String PASSENGER_MAP_TYPE_TOGGLE = "didimap_android_passenger_maptype_toggle";
    public static final String PASSENGER_NEW_MAP_TYPE_TOGGLE = "didimap_android_psger_new_maptype_toggle";
    /**
     * MAP_TYPE_TOGGLE and NEW_MAP_TYPE_TOGGLE hold the same keys that isMapTypeToggleOn and the
     * PKG_GSUI branch of resolveMapProvider pass as string literals.
     */
    public static final String MAP_TYPE_TOGGLE = "didimap_android_map_type_toggle";
    public static final String NEW_MAP_TYPE_TOGGLE = "didimap_android_new_map_type_toggle";

    public static final String KEY_MAP_TYPE = "map_type";
    public static final String MAP_TYPE_OWN = "didi";
    public static final String MAP_TYPE_TENCENT = "tencent";

    /**
     * Navi Feature配置
     */
    public static final String NAVI_FEATURE_TOGGLE = "didimap_android_hwi_navi_feature_toggle";

    public static final String NAVI_BOBAO_TOGGLE = "didimap_android_hwi_navi_bobao_toggle";
    /**
     * The param key getNaviFeatureValue reads from the navi feature toggle's params.
     */
    public static final String NAVI_FEATURE = "NAVI_FEATURE";

    /**
     * The same key that resolveMapProvider reads for PKG_AGP_PROVIDER.
     */
    public static final String DRIVER_OWN_MAP_TOGGLE = "sofa_driver_didi_map";

    /**
     * The same key that isGoogleTileShown reads for PKG_PAX.
     */
    public static final String GOOGLE_TILE_TOGGLE = "hawaii_show_google_tile_toggle";

    /**
     * Pax
     */
    public static final String PKG_PAX = "com.sdu.didi.psnger";
    /**
     * resolveMapProvider compares these package names with equals against the running
     * application's package name.
     */
    public static final String PKG_AGP = "com.app99.pax";
    /**
     * Driver
     */
    public static final String PKG_AGP_PROVIDER = "com.didichuxing.provider";
    public static final String PKG_AGP_PS = "com.app99.driver";
    /**
     * 中国台湾
     */
    public static final String PKG_TW = "com.sdu.didi.gsui.tw";
    public static final String PKG_GSUI = "com.sdu.didi.gsui";
    public static final String PKG_MAPROUTER_DEMO = "com.didichuxing.map.maprouter.demo";
    public static final String PKG_MAPROUTER_DEMO_TW = "com.didichuxing.map.maprouter.demo.tw";

    public static final String PKG_MAPROUTER_DEMO_JP = "com.didichuxing.map.maprouter.demo.jp";

    public static final String PKG_MAPROUTER_DEMO_HW = "com.didichuxing.map.maprouter.demo.hk";

    public static final String PKG_MAPROUTER_DEMO_GLOBAL = "com.didichuxing.map.maprouter.demo.global";

    /**
     * jp
     */
    public static final String PKG_JAPAN = "com.sdu.didi.gsui.jp";
    public static final String PKG_HAWAII = "com.sdu.didi.gsui.hk";

    public static final String PKG_GLOBAL_DRIVER = "com.didiglobal.driver";
    /**
     * resolveMapProvider searches inside this string with indexOf instead of comparing the whole
     * package name with equals.
     */
    public static final String GFENCE_BRAZIL = "didiglobal";
    public static final String PKG_GLOBAL_DRIVER_AU = "com.didiglobal.driver.au";
    public static final String PKG_SHARETRACK = "com.didi.sharetrack";
}
