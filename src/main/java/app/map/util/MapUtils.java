/*
 * Collects static map helpers: rendering a view into a bitmap, converting a marker style to
 * LatLng, serialising the connected Wi-Fi access point as JSON, and gated debug logging. It also
 * compares PoiInfo objects by exact coordinates and display name, and maps the package name to a
 * channel code. The list checks all build on isSamePosition. getNearestRate feeds
 * DepartureManager's drag count into AdsorbConfig.getAdsorbRate.
 */
package app.map.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.didi.common.map.model.LatLng;

import app.gps.LocationCache2;
import app.gps.WireFormat;
import mapbusiness.info.InfoProvider;
import app.common.framework.components.departure.DepartureManager;
import e.g.v.s.g.departurestate.MarkerStyle;
import app.map.poi.route.PoiInfo;
import recommend.departure.marker.RecommendMarker;
import app.util.collection.CollectionUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MapUtils {

    /**
     * logDebug reads this mutable flag on every call, so changing it at runtime takes effect at
     * once.
     */
    public static boolean DEBUG_LOG = false;

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static Bitmap createViewBitmap(View view) {
        if (view == null) {
            return null;
        }

        // The order matters: set wrap-content params, measure with UNSPECIFIED specs to get the
        // natural size, lay out at that size, then build the cache. Skipping measure or layout
        // leaves the view with no size to draw into.
        view.setDrawingCacheEnabled(true);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        view.buildDrawingCache();

        return view.getDrawingCache();
    }

    public static LatLng toLatLng(MarkerStyle style) {
        if (style == null) {
            return null;
        }

        return new LatLng(style.latitude, style.longitude, style.altitude);
    }

    public static String getConnectedWifiJson() {
        List<WireFormat.WifiScan> wifiAps = LocationCache2.getInstance().getNetworkInfo();
        // Returns the JSON for the first non-null access point marked connected, or "" when none
        // is connected. The list returned by getNetworkInfo must not be null.
        for (WireFormat.WifiScan wifiAp : wifiAps) {
            if (wifiAp != null && wifiAp.connect) {
                return wifiApToJson(wifiAp);
            }
        }
        return "";
    }

    public static String wifiApToJson(WireFormat.WifiScan ap) {
        JSONObject json = new JSONObject();
        // A JSONException is swallowed, and the keys already put are still serialised.
        try {
            json.put("bssid", ap.mac);
            json.put("ssid", ap.ssid);
            json.put("level", ap.level);
            json.put("time_diff", ap.time_diff);
        } catch (JSONException ignored) {
        }

        return json.toString();
    }

    public static void logDebug(String tag, String msg) {
        if (DEBUG_LOG) {
            Log.d(tag, "---dev2019---" + msg);
        }
    }

    /** 经纬度是否相同 */
    public static boolean isSamePosition(PoiInfo origPoiInfo, PoiInfo newPoiInfo) {
        boolean result = false;
        // Latitude and longitude must match exactly. base_info is dereferenced without a null
        // check on either object.
        if (origPoiInfo != null && newPoiInfo != null && origPoiInfo.base_info.lat == newPoiInfo.base_info.lat
                && origPoiInfo.base_info.lng == newPoiInfo.base_info.lng) {
            result = true;
        }
        return result;
    }

    public static boolean containsSamePosition(List<PoiInfo> poiInfoList, PoiInfo poiInfo) {
        // A null or empty list, or a null poiInfo, gives false.
        if (!CollectionUtils.isEmpty(poiInfoList) && poiInfo != null) {
            for (PoiInfo info : poiInfoList) {
                if (isSamePosition(info, poiInfo)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static float getNearestRate() {
        DepartureManager manager = DepartureManager.getInstance();
        int mapdragTimes = manager.getMapDragTimes();
        return AdsorbConfig.getAdsorbRate(mapdragTimes);
    }

    public static String getChannelCode(Context context) {
        String packageName = context.getPackageName();
        String channelName;
        // Two steps map the package name to a code. The first listed package becomes "taxi", which
        // gives "3". The second becomes "bus", which gives "2". Any other package becomes "ddbus",
        // which gives "1". The second switch's default is never reached, because channelName is
        // always one of the three.
        switch (packageName) {
            case "com.didi.es.psngr":
                channelName = "taxi";
                break;
            case "com.sdu.didi.gsui":
                channelName = "bus";
                break;
            default:
                channelName = "ddbus";
        }

        String channelCode;
        switch (channelName) {
            case "taxi":
                channelCode = "3";
                break;
            case "bus":
                channelCode = "2";
                break;
            case "ddbus":
                channelCode = "1";
                break;
            default:
                channelCode = "1";
        }

        return channelCode;
    }

    public static boolean isSameDisplayName(PoiInfo origPoiInfo, PoiInfo newPoiInfo) {
        // Display names that are null or empty never match, even when both sides are empty.
        if (origPoiInfo != null && origPoiInfo.base_info != null
                && newPoiInfo != null && newPoiInfo.base_info != null
                && !TextUtils.isEmpty(origPoiInfo.base_info.displayname)
                && !TextUtils.isEmpty(newPoiInfo.base_info.displayname)
                && origPoiInfo.base_info.displayname.equals(newPoiInfo.base_info.displayname)) {
            return true;
        }
        return false;
    }

    /** 是否相同的位置和displayName */
    public static boolean containsSameNameAndPosition(List<PoiInfo> poiInfoList, PoiInfo poiInfo) {
        if (!CollectionUtils.isEmpty(poiInfoList) && poiInfo != null) {
            for (PoiInfo info : poiInfoList) {
                // Position and display name must both match on the same list element.
                if (isSamePosition(info, poiInfo) && isSameDisplayName(info, poiInfo)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isCurrentAccount() {
        InfoProvider provider = InfoProvider.getInstance();
        // getText() must not return null, since equals is called on its result.
        if (provider.getText().equals(DepartureManager.getInstance().getLanguage())) {
            return true;
        }
        return false;
    }

    public static boolean containsSamePositionInBubbles(List<RecommendMarker> markerList, PoiInfo poiInfo) {
        if (!CollectionUtils.isEmpty(markerList) && poiInfo != null) {
            for (RecommendMarker marker : markerList) {
                // Null markers are skipped. A marker whose departure info is null does not match.
                if (marker != null && MapUtils.isSamePosition(marker.getDepartureInfo(), poiInfo)) {
                    return true;
                }
            }
        }
        return false;
    }

}
