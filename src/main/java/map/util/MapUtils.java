/*
 * Stateless map helpers: great-circle distance, dp-to-pixel conversion, camera moves, delayed pin
 * feedback, and equality tests for coordinates and POIs. The equality tests build on each other.
 * isNearLatLng uses the tolerant isSameCoordinate, while isSameLatLng and isSamePoi compare
 * exactly, and the contains methods scan lists with isSamePoi. notifyFinishAfterDelay reuses
 * isNearLatLng to decide whether a pin sits under the camera centre.
 */
package map.util;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.widget.DestinationPinMarkerView;

import app.sdk.core.map.MapController;
import app.marker.CameraUpdateFactory2;
import app.map.state.DetailInfo;
import app.util.ThreadUtils;
import app.map.poi.route.PoiInfo;
import app.map.destinationpin.DestinationPinMarker;
import app.map.pin.recommend.RecommendPin;
import app.util.collection.CollectionUtils;
import mapbusiness.info.InfoProvider;
import e.g.v.log.LogUtils;
import app.destination.pin.DestinationPinLocationStore;

import java.util.List;

public class MapUtils {
    public static final String TAG = "";

    /** 经纬度度转弧度— */
    public static double DEG_TO_RAD = 0.01745329252;
    public static double EARTH_RADIUS = 6370693.5;

    /**
     * 计算两点的距离，已知点A的经度 点A的纬度 和点B的经度 点B的纬度
     *
     * @param xs 点A的经度
     * @param ys 点A的纬度
     * @param xe 点B的经度
     * @param ye 点B的纬度
     * @return 两点间的距离
     */
    public static double calculateDistance(double xs, double ys, double xe,
                                           double ye) {
        // 首先，将两点的经纬度度转弧度— 即乘以（π/180）
        ys = ys * DEG_TO_RAD;
        ye = ye * DEG_TO_RAD;
        xs = xs * DEG_TO_RAD;
        xe = xe * DEG_TO_RAD;

        // 然后，代入球面余弦公式计算：
        double temp = Math.sin(ys) * Math.sin(ye) + Math.cos(ys) * Math.cos(ye)
                * Math.cos(xs - xe);
        // Rounding can push the cosine just past ±1, where Math.acos returns NaN; clamping keeps
        // identical points at 0 and antipodal ones at π times the radius.
        if (temp > 1) {
            temp = 1;
        } else if (temp < -1) {
            temp = -1;
        }

        // Example: two equator points one degree of longitude apart give temp = cos(0.01745), acos
        // returns 0.01745 rad, so about 111,190 metres; identical points give temp 1 and distance
        // 0.
        return EARTH_RADIUS * Math.acos(temp);
    }

    /**
     * 像素密度变换
     *
     * @param context 上下文
     * @param dpValue dp 值
     * @return 像素值
     */
    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5, which
        // becomes 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Null input gives null; otherwise uses originLat and originLng and passes distance as the
     * third LatLng constructor argument.
     */
    public static LatLng toLatLng(DetailInfo info) {
        if (info == null) {
            return null;
        }

        return new LatLng(info.originLat, info.originLng, info.distance);
    }

    // 按包名返回渠道编号，默认为 "1"
    public static String getChannelCode(Context context) {

        // Stays "1" unless the package name matches one of the two compared values.
        String channelCode = "1";

        String packageName = context.getPackageName();
        if (packageName.equals("")) {
            channelCode = "3";
        } else if (packageName.equals("")) {
            channelCode = "2";
        }

        return channelCode;
    }

    /**
     * Animated move outside navigation, keeping the current zoom.
     */
    public static void moveCamera(MapController map, LatLng latLng) {
        moveCameraWithOptions(map, latLng, true, false);
    }

    public static void moveCameraWithOptions(MapController map, LatLng latLng, boolean animate, boolean isInNavi) {
        if (latLng == null || map == null) {
            return;
        }
        // Stops any running animation first so it cannot keep moving the camera after this
        // request.
        map.stopAnimation();

        if (!animate) {
            // In navigation mode the camera also zooms to level 18; otherwise only the target
            // changes. This path skips the logging.
            map.moveCamera(isInNavi ? CameraUpdateFactory2.newLatLngZoom(latLng, 18) : CameraUpdateFactory2.newLatLng(latLng));
            return;
        }
        LogUtils.withTag(TAG).logWarn("animateCamera " + latLng, new Object[0]);

        // The centre is logged before and right after starting the 100 ms animation to trace
        // camera moves.
        LatLng center = map.getCameraPosition().target;
        LogUtils.withTag(TAG).logWarn("map center before moveCamera:" + center, new Object[0]);

        // 以 100ms 动画移动相机
        map.animateCameraWithDuration(isInNavi ? CameraUpdateFactory2.newLatLngZoom(latLng, 18) : CameraUpdateFactory2.newLatLng(latLng),
                100, null);
        center = map.getCameraPosition().target;
        LogUtils.withTag(TAG).logWarn("map center after moveCamera:" + center, new Object[0]);
    }

    /**
     * After the delay, attaches a finish listener to the marker, and does nothing when the marker
     * is null. On finish, the sensing circle is shown only if the camera target is within
     * isNearLatLng tolerance of the pin's departure point and the pin has a marker.
     */
    public static void notifyFinishAfterDelay(final MapController map, final DestinationPinMarker marker, final RecommendPin pin, long delay) {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (marker != null) {
                    marker.setListener(new DestinationPinMarkerView.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            LatLng pinLatLon = new LatLng(pin.getDeparture().base_info.lat, pin.getDeparture().base_info.lng);
                            LatLng currentLatLng = map.getCameraPosition().target;
                            if (currentLatLng != null) {
                                if (MapUtils.isNearLatLng(pinLatLon, currentLatLng)) {
                                    if (pin.hasMarker()) {
                                        pin.showSensingCircle();
                                    }
                                }
                            }
                        }
                    });
                }

            }
        }, delay);
    }

    public static boolean isCurrentUser() {
        // True when InfoProvider's text equals the language held by DestinationPinLocationStore;
        // equals is called on getText()'s result.
        if (InfoProvider.getInstance().getText().equals(DestinationPinLocationStore.getInstance().getLanguage())) {
            return true;
        }
        return false;
    }

    public static boolean isSameCoordinate(double coordinate1, double coordinate2) {
        // Inclusive tolerance of about 1e-5 degrees: 39.900000 and 39.900005 count as the same,
        // while 39.900000 and 39.900020 do not.
        if (Math.abs(coordinate1 - coordinate2) <= 9.999999747378752e-06)
            return true;
        return false;
    }

    public static boolean isSameLatLng(LatLng latLng1, LatLng latLng2) {
        if (latLng1 == null || latLng2 == null)
            return false;

        // Exact double comparison, unlike isNearLatLng; either null gives false.
        return latLng1.latitude == latLng2.latitude && latLng1.longitude == latLng2.longitude;
    }

    public static boolean isSamePoi(PoiInfo poi1, PoiInfo poi2) {
        // Matches on exact base_info coordinates only; names are ignored and a null POI never
        // matches.
        if (poi1 != null && poi2 != null && poi1.base_info.lat == poi2.base_info.lat && poi1.base_info.lng == poi2.base_info.lng) {
            return true;
        }
        return false;
    }

    /**
     * Linear scan using isSamePoi; an empty or null list, or a null poi, returns false.
     */
    public static boolean containsPoi(List<PoiInfo> poiList, PoiInfo poi) {
        if (CollectionUtils.isEmpty(poiList) || poi == null) {
            return false;
        }
        for (PoiInfo info : poiList) {
            if (isSamePoi(info, poi)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNearLatLng(LatLng latLng1, LatLng latLng2) {
        if(latLng1 == null || latLng2 == null)
            return false;
        return isSameCoordinate(latLng1.latitude, latLng2.latitude) && isSameCoordinate(latLng1.longitude, latLng2.longitude);
    }

    public static boolean isSameDisplayName(PoiInfo poi1, PoiInfo poi2) {
        // Both names must be non-empty, so two POIs with blank names never count as the same.
        if (poi1 != null && poi1.base_info != null && poi2 != null && poi2.base_info != null && !TextUtils.isEmpty(poi1.base_info.displayname) && !TextUtils.isEmpty(poi2.base_info.displayname) && poi1.base_info.displayname.equals(poi2.base_info.displayname)) {
            return true;
        }
        return false;
    }

    public static boolean containsSameNamePoi(List<PoiInfo> poiList, PoiInfo poi) {
        if (CollectionUtils.isEmpty(poiList) || poi == null) {
            return false;
        }
        for (PoiInfo info : poiList) {
            // Requires both exact coordinates and identical non-empty display names.
            if (isSamePoi(info, poi) && isSameDisplayName(info, poi)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsPoiInParkingList(List<RecommendPin> parkingList, PoiInfo poi) {
        if (CollectionUtils.isEmpty(parkingList) || poi == null) {
            return false;
        }
        for (RecommendPin pin : parkingList) {
            // Null pins are skipped, and each pin is compared through its departure POI.
            if (pin != null && isSamePoi(pin.getDeparture(), poi)) {
                return true;
            }
        }
        return false;
    }

}
