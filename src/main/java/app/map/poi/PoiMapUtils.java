/*
 * Static helpers for the POI confirmation map: great-circle distance, exact and tolerant
 * coordinate matching, camera fitting and moves, padding and sizes by render config, the drop-off
 * search request, two-line POI name splitting, and Wi-Fi and screen lookups. computeZoomForPois
 * builds its padding through buildPadding when none is given, and buildPadding converts dp with
 * dpToPx using the screen density. buildSearchRequest and isCurrentCity read the shared
 * PoiConfirmLocationStore singleton. buildSearchRequest also writes a coordinate label back into
 * its LatLngLabel argument. The class keeps no instance state.
 */
package app.map.poi;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.poiconfirm.widget.PoiConfirmMarkerView;

import app.address.model2.Logger;
import app.gps.LocationCache2;
import app.gps.WireFormat;
import app.map.config.MapConfig;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import e.g.c.map.MapUtils;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.search.DropOffParams;
import app.marker.CameraUpdateFactory2;
import app.marker.CarMarker;
import app.marker.LatLngBounds2;
import poi.adsorb.model.LatLngLabel;
import poi.adsorb.model.LocationInfo;
import app.poi.confirm.LocationRequestParams;
import app.poi.confirm.PoiConfirmLocationStore;
import e.g.j.s.markerlist.DropOffMarkerHelper;
import e.g.j.s.markerlist.NearbyMarkerManager;
import e.g.j.s.pinmarker.PinMarker;
import app.util.StringUtils;
import app.util.ThreadUtils;
import app.util.collection.CollectionUtils;
import map.poi.recommend.RecommendMarker;
import mapbusiness.info.InfoProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PoiMapUtils {

    /**
     * Log tag used only by the animated branch of moveCameraTo.
     */
    public static final String TAG = "b";
    /**
     * Zoom used by a non-animated moveCameraTo when the given zoom is zero or negative.
     */
    public static final int DEFAULT_ZOOM = 18;
    /**
     * Render-config levels paired with the size getLevelSize returns for each; LEVEL_1 also
     * selects the dp padding in buildPadding. The levels are declared out of numeric order, which
     * does not affect the switch.
     */
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_1_SIZE = 85;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_2_SIZE = 90;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_3_SIZE = 100;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_4_SIZE = 95;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_5_SIZE = 95;
    public static final int LEVEL_6 = 6;
    public static final int LEVEL_6_SIZE = 75;
    public static final int LEVEL_9 = 9;
    public static final int LEVEL_9_SIZE = 73;
    public static final int LEVEL_10 = 10;
    public static final int LEVEL_10_SIZE = 74;
    public static final int LEVEL_7 = 7;
    public static final int LEVEL_7_SIZE = 70;
    public static final int LEVEL_8 = 8;
    public static final int LEVEL_8_SIZE = 65;
    /**
     * Returned unchanged by getMaxPoiCardHeight and getMarginTop respectively.
     */
    public static final int BOTTOM_PADDING = 120;
    public static final int MIN_PADDING = 30;
    /**
     * Degrees-to-radians factor (pi/180) and the sphere radius in meters that distanceMeters works
     * with.
     */
    public static double DEG_TO_RAD = 0.01745329252;
    public static double EARTH_RADIUS = 6370693.5;


    public static int getMarginTop(){
        return MIN_PADDING;
    }

    public static int getMaxPoiCardHeight(){
        return BOTTOM_PADDING;
    }
    /**
     * 两点间距离 m
     *
     * @param lon1
     * @param lat1
     * @param lon2
     * @param lat2
     * @return
     */
    public static double distanceMeters(double lon1, double lat1, double lon2, double lat2) {
        // This is the spherical law of cosines: x is the cosine of the central angle, and the
        // distance is the radius times its arc cosine. For example, two points on one meridian one
        // degree apart give an angle of 0.017453 rad, about 111,190 m.
        double radLat1 = DEG_TO_RAD * lat1;
        double radLat2 = DEG_TO_RAD * lat2;
        double a = Math.sin(radLat1) * Math.sin(radLat2);
        double b = Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(DEG_TO_RAD * lon1 - DEG_TO_RAD * lon2);
        double x = a + b;
        // Rounding can push x slightly past 1 or -1, where Math.acos returns NaN; clamping makes
        // identical points give 0.
        x = x > 1 ? 1 : x;
        x = x < -1 ? -1 : x;
        return EARTH_RADIUS * Math.acos(x);
    }

    /**
     * 计算zoom
     *
     * @param pinPos
     * @param manager
     * @param dropOffMarkerHelper
     * @param mapController
     * @param padding
     * @return
     */
    public static float computeZoomForPois(LatLng pinPos, NearbyMarkerManager manager,
                                           DropOffMarkerHelper dropOffMarkerHelper, MapController mapController, Padding padding) {
        // realZoom stays -1 when manager is null or no marker has a CarMarker, so those cases
        // return -1 + 0.12 = -0.88. A negative result therefore means no bounds were fitted.
        float realZoom = -1;
        if (manager != null) {
            // Recommend markers without an underlying CarMarker are skipped, so they neither widen
            // the bounds nor count toward allPois.
            List<RecommendMarker> markers = manager.getMarkers();
            List<CarMarker> allPois = new ArrayList<>();
            LatLngBounds2.Builder builder = new LatLngBounds2.Builder();
            // 将推荐点加入zoom计算
            if (!CollectionUtils.isEmpty(markers)) {
                for (RecommendMarker marker : markers) {
                    CarMarker carMarker = marker.getMarker();
                    if (carMarker != null) {
                        builder.include(carMarker.getPosition());
                        allPois.add(carMarker);
                    }
                }
            }
            // 当前在吸附态时需要将吸附的点也加入zoom计算，不然会出现点丢失的现象
            if (dropOffMarkerHelper.getDropOffMarker() != null) {
                allPois.add(dropOffMarkerHelper.getDropOffMarker());
                builder.include(dropOffMarkerHelper.getDropOffMarker().getPosition());
            }

            if (!CollectionUtils.isEmpty(allPois)) {
                // Caller-supplied padding is used as is. Otherwise padding comes from the map
                // holder's mode through buildPadding, which then needs a non-null mapController.
                if (padding == null) {
                    padding = PoiMapUtils.buildPadding(manager.getContext(), mapController, manager.getMapHolder().mode);
                }

                // 根据边界计算 target zoom
                LatLngBounds2 nearLatLngBounds = builder.build();
                nearLatLngBounds = MapUtils.reflectBounds(nearLatLngBounds, pinPos);
                LatLng northEast = new LatLng(nearLatLngBounds.northeast.latitude, nearLatLngBounds.southwest.longitude);
                LatLng southWest = new LatLng(nearLatLngBounds.southwest.latitude, nearLatLngBounds.northeast.longitude);
                realZoom = mapController.calculateZoomForBounds(padding.left, padding.right,
                        padding.top, padding.bottom, northEast, southWest);
            }
        }
        // MARKER_OFFSET is added to every result, including the -1 failure value.
        realZoom = realZoom + PoiConstants.MARKER_OFFSET;
        return realZoom;
    }

    /**
     * 根据renderConfig返回对应尺寸
     *
     * @param renderConfig
     * @return
     */
    public static int getLevelSize(int renderConfig) {
        // Maps a render config to its size constant. For example, 3 gives 100 and 8 gives 65,
        // while any value without a case, such as 0 or 11, gives 0.
        switch (renderConfig) {
            case LEVEL_1:
                return LEVEL_1_SIZE;
            case LEVEL_2:
                return LEVEL_2_SIZE;
            case LEVEL_3:
                return LEVEL_3_SIZE;
            case LEVEL_4:
                return LEVEL_4_SIZE;
            case LEVEL_5:
                return LEVEL_5_SIZE;
            case LEVEL_6:
                return LEVEL_6_SIZE;
            case LEVEL_9:
                return LEVEL_9_SIZE;
            case LEVEL_10:
                return LEVEL_10_SIZE;
            case LEVEL_7:
                return LEVEL_7_SIZE;
            case LEVEL_8:
                return LEVEL_8_SIZE;
            default:
                return 0;
        }
    }

    public static int dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel instead of
        // truncating. For example, 5 dp at density 2.75 is 13.75, plus 0.5 is 14.25, which casts
        // to 14.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 注意，使用此方法爆出当前View所占屏幕的outWidth, outHeight，也就是view的原始大小，和当前view占屏幕的大小可能会不一样。
     * 比如当你使用ScreenShot截屏发现view截取不全的话，可以尝试此方法
     *
     * @param v
     * @return
     */
    public static Bitmap captureView(View v) {
        if (v == null) {
            return null;
        }
        v.setDrawingCacheEnabled(true);

        // 不支持精确测量的情况，只能measure到最小size，例如 Textview.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        // With UNSPECIFIED specs of size 0 the view reports its own desired size. layout then
        // gives it that size at (0, 0), so the drawing cache covers the whole view.
        v.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }


    /**
     * LocationInfo转LatLng
     *
     * @param locationInfo
     * @return
     */
    public static LatLng toLatLng(LocationInfo locationInfo) {
        // Null maps to null; altitude is carried over along with latitude and longitude.
        if (locationInfo == null) return null;
        return new LatLng(locationInfo.latitude, locationInfo.longitude, locationInfo.altitude);
    }

    /**
     * 构造地图边距(padding)
     *
     * @param context       上下文
     * @param mapController 地图控制器
     * @return Padding对象
     */
    public static Padding buildPadding(Context context, MapController mapController, int renderConfig) {
        // Without a context there is no density for dp conversion, so fixed raw pixel values are
        // returned. The argument order, as in the LEVEL_1 branch, is left, top, right, bottom.
        if (context == null) {
            return new Padding(50, 150, 50, 500);
        }
        // 使用空Padding作为默认值
        Padding padding = new Padding();
        // The GOOGLE-vendor check runs first, so it wins over LEVEL_1, and mapController must be
        // non-null here. For example, LEVEL_1 at density 3 gives 75, 615, 75, 750 px, and any
        // other case keeps the no-argument Padding.
        if (mapController.getMapVendor() == MapProvider.GOOGLE && !MapConfig.isGoogleTileShown(context)) {
            // Google地图特殊处理
            int paddingSide = dpToPx(context, 5);
            int paddingBottom = dpToPx(context, 112);
            padding = new Padding(paddingSide, 0, paddingSide, paddingBottom);
        } else if (renderConfig == LEVEL_1) {
            // 一级渲染配置
            padding = new Padding(dpToPx(context, PoiConstants.PADDING_LEFT), dpToPx(context, PoiConstants.PADDING_TOP),
                    dpToPx(context, PoiConstants.PADDING_RIGHT), dpToPx(context, PoiConstants.PADDING_BOTTOM));
        }
        return padding;
    }

    /**
     * 构建搜索请求
     * @param locationRequestParams 请求参数
     * @param latLngSource 坐标源
     * @param userLatLng 用户位置
     * @param recommendType 推荐类型
     * @return DropOffParams 对象
     */
    public static DropOffParams buildSearchRequest(LocationRequestParams locationRequestParams,
                                                   LatLngLabel latLngSource,
                                                   LocationInfo userLatLng,
                                                   String recommendType) {
        // locationRequestParams, its mapProvider and latLngSource with its latLng are dereferenced
        // unconditionally, so all must be non-null.
        DropOffParams searchRequest = new DropOffParams();
        searchRequest.productid = locationRequestParams.sourceType;
        searchRequest.accKey = locationRequestParams.hint;

        // 设置用户位置
        if (userLatLng != null) {
            BaseInfo currentAddress = new BaseInfo();
            currentAddress.lat = userLatLng.latitude;
            currentAddress.lng = userLatLng.longitude;
            searchRequest.currentAddress = currentAddress;
            searchRequest.userLocAccuracy = userLatLng.accuracy;
            searchRequest.userLocProvider = userLatLng.provider;
        }
        
        searchRequest.mapType= locationRequestParams.mapProvider.toString();
        searchRequest.requestSourceType = recommendType;

        // 设置目标位置
        BaseInfo searchTargetAddress = new BaseInfo();
        LatLng position = latLngSource.latLng;
        searchTargetAddress.lat = position.latitude;
        searchTargetAddress.lng = position.longitude;
        searchRequest.searchTargetAddress = searchTargetAddress;

        // 设置坐标系统，未指定时按地图类型补全
        if (TextUtils.isEmpty(latLngSource.label) && locationRequestParams.map != null) {
            MapController mapController = locationRequestParams.map;
            latLngSource.label = mapController.getMapVendor() == MapProvider.GOOGLE ? "wgs84" : "gcj02";
        }
        searchRequest.coordinateType = latLngSource.label;
        
        // 设置用户信息
        if (!(locationRequestParams == null || locationRequestParams.extras == null)) {
            if (!TextUtils.isEmpty(locationRequestParams.extras.getToken())) {
                searchRequest.token = locationRequestParams.extras.getToken();
            }
            
            String phoneNum = locationRequestParams.extras.getPhone();
            if (!TextUtils.isEmpty(phoneNum)) {
                searchRequest.phoneNum = phoneNum;
            }
            
            String pid = locationRequestParams.extras.getUserId();
            if (!TextUtils.isEmpty(pid)) {
                searchRequest.passengerId = pid;
            }
        }
        
        // 设置时间戳
        searchRequest.localTime = System.currentTimeMillis();
        
        // 设置选中的POI信息
        if (PoiConfirmLocationStore.getInstance().getStartPoi() != null) {
            searchRequest.dropOffInitialPoiInfor = PoiConfirmLocationStore.getInstance().getStartPoi().base_info;
        }
        if (PoiConfirmLocationStore.getInstance().getPreviousPoi() != null) {
            searchRequest.preChoosePoiInfor = PoiConfirmLocationStore.getInstance().getPreviousPoi().getTarget().base_info;
        }

        // 设置应用类型
        if (locationRequestParams.context != null) {
            searchRequest.requesterType = getAppChannel(locationRequestParams.context);
        }

        // 设置来源
        searchRequest.fromSrcTag = locationRequestParams.source;

        return searchRequest;
    }

    /**
     * 获取应用渠道
     * 用于标识不同的应用版本
     * @param context 上下文
     * @return 应用渠道标识
     */
    public static String getAppChannel(Context context) {
        String packageName = context.getPackageName();
        // Two specific package names map to channels "3" and "2"; every other package gets "1".
        switch (packageName) {
            case "com.didi.es.psngr":
                return "3";
            case "com.sdu.didi.gsui":
                return "2";
            default:
                return "1";
        }
    }

    public static boolean isCurrentCity() {
        // currentCity is dereferenced, so the InfoProvider text must be non-null; a null store
        // city name makes equals return false.
        String currentCity = InfoProvider.getInstance().getText();
        String inAnimitionCity = PoiConfirmLocationStore.getInstance().getCityName();
        
        boolean ret ;
        if (currentCity.equals(inAnimitionCity)) {
            ret =  true;
        } else {
            ret =  false;
        }
        return ret;
    }

    public static String wifiToJson(WireFormat.WifiScan wifiScan) {
        // A JSONException is ignored, so the string holds whichever of bssid (from mac), ssid,
        // level and time_diff were put before it.
        JSONObject entity = new JSONObject();

        try {
            entity.put("bssid", wifiScan.mac);
            entity.put("ssid", wifiScan.ssid);
            entity.put("level", wifiScan.level);
            entity.put("time_diff", wifiScan.time_diff);
        } catch (JSONException e) {
        }

        return entity.toString();
    }

    public static String getConnectedWifi() {
        String wifi = "";
        // Returns the JSON of the first non-null scan flagged as connected, or an empty string
        // when there is none.
        for (WireFormat.WifiScan w : LocationCache2.getInstance().getNetworkInfo()) {
            if (w != null && w.connect == true) {
                wifi = wifiToJson(w);
                break;
            }
        }
        return wifi;
    }

    public static String splitAddressOrEmpty(String poiName, int[] holder) {
        // A null or empty name is returned unchanged with holder[0] set to 0, a line count of
        // zero.
        if (StringUtils.isEmpty(poiName)) {
            holder[0] = 0;
            return poiName;
        }
        return splitAddress(poiName, holder);
    }

    public static final int MIN_SPLIT_LENGTH = 9;
    /**
     * Breaks a POI name into at most two lines and writes the line count to holder[0]. Names of 9
     * characters or fewer are returned unchanged, and holder is not written.
     */
    public static String splitAddress(String poiName, int[] holder) {
        if (StringUtils.isEmpty(poiName)) {
            return "";
        }

        int max = poiName.length();
        if (max <= MIN_SPLIT_LENGTH) {
            return poiName;
        }

        // The first line takes 9 characters, or 7 when the whole name is 10 to 12 long; for
        // example, an 11-character name splits 7 + 4.
        int maxLength = MIN_SPLIT_LENGTH;
        if (10 <= max && max <= 12) {
            maxLength = MIN_SPLIT_LENGTH - 2;
        }
        List<String> texts = new ArrayList();
        texts.add(poiName.substring(0, maxLength));
        texts.add(poiName.substring(maxLength));
        StringBuilder bld = new StringBuilder();
        String line0 = texts.get(0);
        String line1 = "";
        int len = line0.length();
        
        char endWith = line0.charAt(len - 1);
        String line01 = texts.get(1);
        // Parentheses stay with their text. A first part ending in '(' moves that '(' to the front
        // of the second line, and a second part starting with ')' moves that ')' to the end of the
        // first line.
        if ('(' == endWith) {
            line0 = line0.substring(0, len - 1);
            line1 = "(" + line01;
        } else {
            char frontChar = line01.charAt(0);
            if (')' == frontChar) {
                line0 = line0 + ")";
                if (line01.length() > 1) {
                    line1 = line01.substring(1);
                }
            } else {
                line1 = line01;
            }
        }

        bld.append(line0);
        len = line1.length();
        if (len <= 0) {
            holder[0] = 1;
        } else {
            bld.append("\n");
            String truckText = null;
            // A second line of 9 or more characters is cut to 9 plus "...". For example, a
            // 20-character name splits 9 + 11 and shows 9 + "...". An 18-character name whose
            // ninth character is '(' gives a 10-character second line starting with '(', which is
            // kept whole if it contains ')'. A 19-character name with a 9-character second line
            // keeps 8 + "...".
            if (len >= MIN_SPLIT_LENGTH) {
                boolean needTruck = true;
                if (max == 18 && len == 10 && line1.startsWith("(") && line1.contains(")")) {
                    truckText = line1;
                    needTruck = false;
                } else if (max == 19 && len == 9) {
                    truckText = line1.substring(0, 8) + "...";
                    needTruck = false;
                }
                
                if (needTruck) {
                    truckText = line1.substring(0, 9) + "...";
                }
            } else {
                truckText = line1;
            }
            bld.append(truckText);
            holder[0] = 2;
        }
        return bld.toString();
    }

    public static boolean isSameLatLng(LatLng pos1, LatLng pos2){
        // Exact double equality with no tolerance; either position being null gives false.
        return pos1 != null && pos2 != null && pos1.latitude == pos2.latitude && pos1.longitude == pos2.longitude;
    }

    public static boolean isNearlyEqual(double val1, double val2) {
        // Inclusive tolerance of about 1e-5; 0.00001f is a float literal widened to double. For
        // example, 39.900000 and 39.900008 differ by 8e-6 and count as equal.
        double MIN_TARGET_MOVE_DISTANCE = 0.00001f;
        return Math.abs(val1 - val2) <= MIN_TARGET_MOVE_DISTANCE;
    }

    public static boolean containsPoi(List<PoiInfo> poiList, PoiInfo targetPoi){
        // Matching uses exact base_info coordinates only, so POIs at one spot with different names
        // match.
        if(targetPoi == null || CollectionUtils.isEmpty(poiList)){
            return false;
        }
        for (PoiInfo recommendPois : poiList) {
            if (isSamePoi(recommendPois,targetPoi)){
                return true;
            }
        }
        return false;
    }

    public static boolean containsPoiInRoutes(List<RecommendMarker> poiList, PoiInfo targetPoi){
        if(targetPoi == null || CollectionUtils.isEmpty(poiList)){
            return false;
        }
        for (RecommendMarker routes : poiList) {
            // Null markers are skipped, and a null PoiInfo from getPoiInfo counts as no match in
            // isSamePoi.
            if (routes==null){
                continue;
            }
            PoiInfo recommendPois = routes.getPoiInfo();
            if (isSamePoi(recommendPois,targetPoi)){
                return true;
            }
        }
        return false;
    }

    public static boolean isSamePoi(PoiInfo it1, PoiInfo it2) {
        // Unlike isSameNamedPoi, base_info is not null-checked here, so both POIs need a non-null
        // base_info.
        return it1 != null && it2 != null
                && it1.base_info.lat == it2.base_info.lat
                && it1.base_info.lng == it2.base_info.lng;
    }

    public static boolean containsNamedPoi(List<PoiInfo> poiList, PoiInfo targetPoi){
        if(targetPoi == null || CollectionUtils.isEmpty(poiList)){
            return false;
        }
        for (PoiInfo recommendPois : poiList) {
            // A match needs both identical coordinates and equal non-empty display names.
            if (isSamePoi(recommendPois,targetPoi) && isSameNamedPoi(recommendPois,targetPoi)){
                return true;
            }
        }
        return false;
    }
    
    public static boolean isSameNamedPoi(PoiInfo it1, PoiInfo it2) {
        return it1 != null && it1.base_info != null && it2 != null && it2.base_info != null
                && !TextUtils.isEmpty(it1.base_info.displayname) && !TextUtils.isEmpty(it2.base_info.displayname)
                && it1.base_info.displayname.equals(it2.base_info.displayname);
    }

    public static boolean isSameLatLngWithinTolerance(LatLng latLng1, LatLng latLng2) {
        return latLng1 != null && latLng2 != null &&
                isNearlyEqual(latLng1.latitude, latLng2.latitude) &&
                isNearlyEqual(latLng1.longitude, latLng2.longitude);
    }
    public static void moveCameraTo(MapController pinManager,LatLng latLng, boolean isAnimate, float zoom){
        if(latLng == null || pinManager == null ){
            return ;
        }

        // Any running camera animation is stopped before the new move is issued.
        pinManager.stopAnimation();

        if(!isAnimate){
            // Without animation, a positive zoom is applied as given. Zero or a negative zoom uses
            // DEFAULT_ZOOM 18.
            pinManager.moveCamera(zoom > 0
                    ? CameraUpdateFactory2.newLatLngZoom(latLng, zoom)
                    : CameraUpdateFactory2.newLatLngZoom(latLng, DEFAULT_ZOOM));
        }else {
            // This branch animates over 100 ms and uses zoom 15, not DEFAULT_ZOOM, when zoom is
            // zero or negative; the center read here is used only in the log line.
            LatLng centerLatlng = pinManager.getCameraPosition().target;
            LatLng target = latLng;


            if (zoom > 0) {
                pinManager.animateCameraWithDuration(CameraUpdateFactory2.newLatLngZoom(target, zoom), 100, null);
            } else {
                pinManager.animateCameraWithDuration(CameraUpdateFactory2.newLatLngZoom(target, 15), 100, null);
            }

            Logger.logWarn(TAG,"map center before moveCamera--target：" + centerLatlng + "--- latLng：" + latLng);
        }
    }

    public static void showConfirmAfterDelay(MapController mapController, PinMarker pinMarker, RecommendMarker recommendMarker,
                                             long duration) {
        // After duration ms this registers a finish listener on pinMarker; a null pinMarker makes
        // the call do nothing. When the pin finishes, the drop-off animation plays only if the map
        // center lies within the isNearlyEqual tolerance of the recommended POI and
        // recommendMarker still has a marker.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(pinMarker != null){
                    pinMarker.setListener(new PoiConfirmMarkerView.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            if(mapController != null && mapController.getCameraPosition() != null) {
                                LatLng poiLatLng = new LatLng(recommendMarker.getPoiInfo().base_info.lat, recommendMarker.getPoiInfo().base_info.lng);
                                LatLng mapCenterLatLng = mapController.getCameraPosition().target;
                                if(mapCenterLatLng != null && isSameLatLngWithinTolerance(poiLatLng, mapCenterLatLng)
                                        && recommendMarker.hasMarker()){
                                    recommendMarker.playDropOff();
                                }
                            }

                        }
                    });
                }
            }
        },duration);
    }

    public static int getScreenWidth(Context context) {
        // Reads the default display size through the deprecated Display getters.
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = m.getDefaultDisplay().getWidth();
        return width;
    }

    public static int getScreenHeight(Context context) {
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int height = m.getDefaultDisplay().getHeight();
        return height;
    }
}
