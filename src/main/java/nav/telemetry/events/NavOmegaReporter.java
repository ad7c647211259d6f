/*
 * Static helpers that each build a parameter map from their arguments and from the shared
 * NavigationGlobal state, then send one named telemetry event. Most go through the two trackEvent
 * wrappers or straight to Omega.trackEvent; the bind-failure event goes through
 * ClickStatistics.report instead. Two mutable static fields carry state between calls. routeStore
 * holds string values that reportMultirouteChanged reads back, and bindFailCount counts
 * consecutive bind failures. Many methods return without sending when the trace id or the current
 * point is null, and reportFinishDrawRoute and reportOutwayStart change global navigation state
 * after they report.
 */
package nav.telemetry.events;

import android.content.Context;

import com.didi.map.outer.model.LatLng;
import com.didichuxing.omega.sdk.Omega;

import app.navi.camera.AttachedPointInfo;
import app.map.marker.watcher.NavConfig;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.NavigationGlobal;
import navi.route.util.LatLngConverter;
import map.ClickStatistics;

import java.util.HashMap;
import java.util.Map;

/**
 * NavOmegaReporter
 * Статистика / телеметрия Omega.
 */
public class NavOmegaReporter {

    /**
     * Holds string values by key: putValue writes them, clearValues empties the map and getValue
     * reads them. reportMultirouteChanged reads three click counters from here, so it sends
     * whatever was stored since the last clearValues.
     */
    public static HashMap<String, String> routeStore = new HashMap<>();
    /**
     * Number of invalid attachments in a row seen by reportBindResult; a valid one resets it to 0.
     * For example, the sequence valid, invalid, invalid sends counts 1 and then 2.
     */
    public static int bindFailCount = 0;

    /**
     * Wrapper used by most of the reporters below; the others call Omega.trackEvent directly,
     * which ends in the same library call.
     */
    public static void trackEvent(String eventId, Map<String, Object> params) {
        Omega.trackEvent(eventId, params);
    }

    /**
     * Sends the event name alone with no parameter map, for bare signals such as an invalid
     * session id.
     */
    public static void trackEvent(String eventId) {
        Omega.trackEvent(eventId);
    }

    // ==================== Базовые события ====================

    /**
     * 1. Недействительный sessionId
     */
    public static void reportSessionIdInvalid() {
        trackEvent("hawaii_sessionId_not_valid");
    }

    /**
     * 2. Начало нового wayout
     */
    public static void reportNaviWayoutStart(int retry) {
        final String traceId = NavigationGlobal.getTraceId();
        // With no trace id the event is skipped entirely rather than sent with a null trace_id.
        if (traceId == null) return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("trace_id", traceId);
        params.put("retry", retry);
        trackEvent("hawaii_navi_new_wayout_start", params);
    }

    /**
     * 3. Завершение нового wayout
     */
    public static void reportNaviWayoutEnd(int retry, int result) {
        final String traceId = NavigationGlobal.getTraceId();
        // Uses the same null guard and the same trace_id and retry keys as the start event, and
        // adds result.
        if (traceId == null) return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("trace_id", traceId);
        params.put("retry", retry);
        params.put("result", result);
        trackEvent("hawaii_navi_new_wayout_end", params);
    }

    /**
     * 4. ETA/EDA ошибки
     */
    public static void reportEtaEdaError(int eta, int eda, String eventId) {
        HashMap<String, Object> params;

        // Only these two event ids are handled, each with its own ratio bounds; any other id is
        // silently ignored.
        if (eventId.equals("hawaii_sdk_first_etaeda_error")) {
            // The ratio is eda over eta, and an eta of 0 becomes Float.MAX_VALUE so it always
            // passes the >= 33 test. With eta 60: eda 600 gives 10, which is not sent; eda 3000
            // gives 50 and eda 30 gives 0.5, both sent.
            double ratio = eta != 0 ? ((float) eda / (float) eta) : Float.MAX_VALUE;
            if (ratio <= 1.0 || ratio >= 33.0) {
                params = new HashMap<>();
                // Both values are sent as decimal strings, not as numbers.
                params.put("eta", String.valueOf(eta));
                params.put("eda", String.valueOf(eda));
                trackEvent(eventId, params);
            }
        } else if (eventId.equals("hawaii_sdk_nav_etaeda_error")) {
            // Here any eta that is not positive, not just 0, becomes Float.MAX_VALUE and is
            // reported. The lower bound is 0.01, so with eta 600, eda 3 (0.005) is sent but eda
            // 300 (0.5) is not, unlike the first check.
            double ratio = eta > 0.0 ? ((float) eda / (float) eta) : Float.MAX_VALUE;
            if (ratio <= 0.01 || ratio >= 33.0) {
                params = new HashMap<>();
                params.put("eta", String.valueOf(eta));
                params.put("eda", String.valueOf(eda));
                trackEvent(eventId, params);
            }
        }
    }

    /**
     * 5. GPS delayed
     */
    public static void reportDelayedGps(int type, long delay, long osTime, long sdkTime) {
        // All four values are stringified before sending.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("delay", String.valueOf(delay));
        params.put("osTime", String.valueOf(osTime));
        params.put("sdkTime", String.valueOf(sdkTime));
        trackEvent("gps_from_delayed", params);
    }

    /**
     * 6. GPS diff
     */
    public static void reportGpsDiff(String message) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("message", message);
        trackEvent("gps_from_diff", params);
    }

    // ==================== События с параметрами ====================

    /**
     * 7. Слушатель местоположения не работает
     */
    public static void reportLocationListenerFail() {
        trackEvent("omega_didilocationlistener_not_work");
    }

    /**
     * 8. Состояние GPS при ошибке определения местоположения
     */
    public static void reportGpsState(Context context) {
        String key;
        String value;

        // The event name is fixed for both branches. Only the parameter key differs with provider
        // state, and its value is a fixed message string.
        if (LocationProviderUtils.isLocationProviderEnabled(context)) {
            key = "omega_track_gps_state_open_fail";
            value = "\u624b\u673a\u7684GPS\u5df2\u7ecf\u6253\u5f00\uff0c\u4f46\u662f\u5b9a\u4f4d\u5f02\u5e38\u3002";
        } else {
            key = "omega_track_gps_state_close ";
            value = "\u624b\u673a\u7684GPS\u6ca1\u6709\u6253\u5f00\uff0c\u6240\u4ee5\u5b9a\u4f4d\u5931\u8d25\u3002";
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put(key, value);
        trackEvent("omega_track_gps_state", params);
    }

    /**
     * 9. Ошибка стирания (EraseFail)
     */
    public static void reportEraseFail(LatLng point, LatLng mapPoint, HashMap extraParams) {
        // The raw Map type lets the untyped extraParams be merged. It is copied first, so the four
        // coordinate keys below overwrite any entries of the same name.
        Map params = new HashMap<>();
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        params.put("ora_driver_lng", point.longitude);
        params.put("ora_driver_lat", point.latitude);
        params.put("route_lng", mapPoint.longitude);
        params.put("route_lat", mapPoint.latitude);
        Omega.trackEvent("com_home_sctx_passenger_EraseFail", params);
    }

    /**
     * 10. Ошибка запуска навигации
     */
    public static void reportNavStartFail(String message) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("message", message);
        trackEvent("nav_start_fail", params);
    }

    /**
     * 11. Отклонение с основной дороги на боковую
     */
    public static void reportYawToSide(String routeId, double offDein) {
        HashMap<String, Object> params = new HashMap<>();
        // routeId goes under orderid, the double under confidence as a string, and type is always
        // the constant "1".
        params.put("orderid", routeId);
        params.put("confidence", String.valueOf(offDein));
        params.put("type", "1");
        Omega.trackEvent("map_navi_yaw_maintoside", params);
    }

    /**
     * 12. Счетчик задержки GPS
     */
    public static void reportGpsDelayedCount(String eventId, int count) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("count", String.valueOf(count));
        // The first argument is stored as the orderId parameter; the event name itself is fixed.
        params.put("orderId", eventId);
        trackEvent("hawaii_gps_delayed_count", params);
    }

    /**
     * 13. Ретроградное отклонение
     */
    public static void reportYawRetrograde(String orderId, int tipsType, String routeIdLast, String routeIdNew) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tips_type", tipsType);
        // is_tips_show is always 1, whatever the tips type.
        params.put("is_tips_show", 1);
        params.put("order_id", orderId);
        params.put("route_id_last", routeIdLast);
        params.put("route_id_new", routeIdNew);
        Omega.trackEvent("map_navi_yaw_retrograde", params);
    }

    /**
     * 14. GPS здоровья
     */
    public static void reportGpsHealth(String startRouteId, long startTime, Map<String, Long> naviExtra) {
        HashMap<String, Object> params = new HashMap<>();
        // naviExtra is copied first, so last_routeid and start_time take precedence if it holds
        // the same keys.
        params.putAll(naviExtra);
        params.put("last_routeid", startRouteId);
        params.put("start_time", startTime);
        Omega.trackEvent("map_navi_gps_health", params);
    }

    /**
     * 15. Результат привязки; считает неудачи подряд
     */
    public static void reportBindResult(String eventId, AttachedPointInfo attachedPointInfo) {
        // A null info sends nothing and leaves the failure counter unchanged.
        if (attachedPointInfo == null) return;

        // Only failures are reported; a valid attachment just resets the counter.
        if (attachedPointInfo.isValidAttach) {
            bindFailCount = 0;
        } else {
            bindFailCount++;
            LatLng location = LatLngConverter.toLatLng(attachedPointInfo.location);
            LatLng attached = LatLngConverter.toLatLng(attachedPointInfo.attached);

            Map<String, Object> params = new HashMap<>();
            // The global omega map is merged first, so route_id and the coordinate keys set below
            // overwrite any same-named entries from it.
            if (NavigationGlobal.getOmegaMap() != null && NavigationGlobal.getOmegaMap().size() > 0) {
                params.putAll(NavigationGlobal.getOmegaMap());
            }
            params.put("route_id", eventId);

            // Coordinate keys are added only when conversion yields a point; otherwise they are
            // absent from the event.
            if (location != null) {
                params.put("bindcar_lng_before", location.longitude);
                params.put("bindcar_lat_before", location.latitude);
            }
            if (attached != null) {
                params.put("bindcar_lng_after", attached.longitude);
                params.put("bindcar_lat_after", attached.latitude);
            }
            // The counter is read after the increment, so the first failure in a run reports 1.
            params.put("continuous_failed_count", bindFailCount);
            params.put("error_code", 0);
            params.put("timestamp", System.currentTimeMillis());

            // This event goes through ClickStatistics.report rather than the Omega wrappers.
            ClickStatistics.report("com_map_BindSuccessOrFail_sw_roam", params);
        }
    }

    // ==================== Хранилище значений ====================

    public static void putValue(String key, String value) {
        routeStore.put(key, value);
    }

    public static void clearValues() {
        routeStore.clear();
    }

    public static String getValue(String key) {
        String value = routeStore.get(key);
        // A key that was never stored, or was removed by clearValues, reads as "0", so reports
        // always carry a counter string.
        return value == null ? "0" : value;
    }

    // ==================== Прочие события ====================

    /**
     * Голос навигации
     */
    public static void reportNaviVoice(String eventId, String tts, int count) {
        HashMap<String, Object> params = new HashMap<>();
        // The first argument goes under EventID, and count goes under type.
        params.put("EventID", eventId);
        params.put("TTS", tts);
        params.put("type", count);
        trackEvent("map_send_navi_voice_sw", params);
    }

    /**
     * Событие map_trigger_disp_sw
     */
    public static void reportMapTriggerDispSw(int type, String eventId) {
        HashMap<String, Object> params = new HashMap<>();
        // EventID comes from the global log tag, and the eventId argument is sent under info
        // instead.
        params.put("EventID", NavigationGlobal.getLogTag());
        params.put("type", String.valueOf(type));
        params.put("info", eventId);
        trackEvent("map_trigger_disp_sw", params);
    }

    /**
     * Слабый сигнал GPS
     */
    public static void reportGpsWeakMode(int errorCode, String weak, LatLng location) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("weak", weak);
        // orderId comes from global state, and the location is sent as its toString text.
        params.put("orderId", NavigationGlobal.getOrderId());
        params.put("time", System.currentTimeMillis());
        params.put("latlng", location.toString());
        params.put("errorCode", errorCode);
        trackEvent("hawaii_android_map_event_gps_weak_mode", params);
    }

    /**
     * Исправление отклонения
     */
    public static void reportOutwayCorrection() {
        trackEvent("hawaii_sdk_nav_outway_correction");
    }

    /**
     * Начало отклонения от маршрута
     */
    public static void reportOutwayStart(long id) {
        final LocationInfo location = NavigationGlobal.getCurrentPoint();
        final String traceId = NavigationGlobal.getTraceId();
        // Both a trace id and a current point are needed; if either is missing nothing is sent and
        // the NavConfig reset below is also skipped.
        if (traceId == null || location == null) return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("trace_id", traceId);
        params.put("gps_info", location.getGpsInfo());
        params.put("session_id", NavigationGlobal.getSessionId());
        params.put("match_type", String.valueOf(NavigationGlobal.getOutwayType()));
        params.put("order_id", NavigationGlobal.getOrderId());

        params.put("route_id", id);
        // arrow_num is read before resetRouteStatus runs below, so the event carries the status
        // from before the reset.
        params.put("arrow_num", NavConfig.getRouteStatus());
        params.put("dia_version", NaviFeatureFlags.getMmDiaVersion());
        trackEvent("hawaii_navi_outway_start", params);

        // After the event is sent, guidance is disabled and the route status is reset, in that
        // order.
        NavConfig.setGuideEnabled(false);
        NavConfig.resetRouteStatus();
    }

    /**
     * Пакет и версия навигации
     */
    public static void reportSingleTech(String source, String navVer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pkg", source);
        params.put("version", navVer);
        Omega.trackEvent("tech_hawaii_navi_single", params);
    }

    /**
     * Версии нав
     */
    public static void reportNavVersionComp(int javaVer, int nativeVer) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("navVersion", javaVer);
        params.put("JavaVersion", nativeVer);
        trackEvent("hawaii_sdk_nav_version_comp", params);
    }

    /**
     * hawaii_routesearch_outway_success
     */
    public static void reportRouteSearchSuccess(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("route_id", id);

        // The car point holds coordinates as integers in millionths of a degree. Dividing by
        // 1000000.0 gives degrees, e.g. 39904200 becomes 39.9042, joined as "lat,lng".
        double lat = NavigationGlobal.getCarPoint().getLatitudeE6();
        Double.isNaN(lat);
        double lng = NavigationGlobal.getCarPoint().getLongitudeE6();
        Double.isNaN(lng);

        params.put("curpoint", lat / 1000000.0 + "," + lng / 1000000.0);
        // Both times are sent as strings of the raw long values.
        params.put("last_gps_time", String.valueOf(NavigationGlobal.lastUpdateTime));
        params.put("phone_time", String.valueOf(System.currentTimeMillis()));

        trackEvent("hawaii_routesearch_outway_success", params);
    }

    /**
     * Статус загрузки нативной библиотеки
     */
    public static void reportLoadLibStatus(String event, String type, String data) {
        // Nothing is sent unless the feature flag is on.
        if (NaviFeatureFlags.isLoadLibStatusEnabled()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("soName", event);
            params.put("loadLocation", type);
            params.put("status", data);
            Omega.trackEvent("map_navigation_load_lib_status", params);
        }
    }

    /**
     * Смена маршрута со счётчиками кликов
     */
    public static void reportMultirouteChanged(String eventId, String orderPickupPoint, String orderDropoffPoint,
                                               String startEndPoint, String businessCode, String tipsTypeName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderid", eventId);
        // Keys follow argument position, not argument names: the second to sixth arguments go
        // under type, datatime, main_route_id, option_route_id1 and option_route_id2.
        params.put("type", orderPickupPoint);
        params.put("datatime", orderDropoffPoint);
        params.put("main_route_id", startEndPoint);
        params.put("option_route_id1", businessCode);
        params.put("option_route_id2", tipsTypeName);

        // The counters come from routeStore through getValue, so absent ones are sent as "0".
        params.put("click_route_times", getValue("click_route_times"));
        params.put("click_bubble_times", getValue("click_bubble_times"));
        params.put("click_banner_times", getValue("click_banner_times"));

        trackEvent("multiroute_changed_event_counts", params);
    }

    // ==================== Отклонение от маршрута (hawaii) ====================

    public static void reportGetDataFromServer() {
        final LocationInfo location = NavigationGlobal.getCurrentPoint();
        // Uses the back trace id, which is separate from the trace id checked by the outway start
        // and send events.
        final String backTraceId = NavigationGlobal.getBackTraceId();
        if (backTraceId == null || location == null) return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("trace_id", backTraceId);
        params.put("gps_info", location.getGpsInfo());
        params.put("session_id", NavigationGlobal.getSessionId());
        trackEvent("hawaii_navi_outway_getdata_from_server", params);
    }

    public static void reportFinishDrawRoute() {
        final LocationInfo location = NavigationGlobal.getCurrentPoint();
        final String backTraceId = NavigationGlobal.getBackTraceId();
        // The event needs both a back trace id and a current point, but the reset below runs in
        // either case.
        if (backTraceId != null && location != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("trace_id", backTraceId);
            params.put("gps_info", location.getGpsInfo());
            params.put("session_id", NavigationGlobal.getSessionId());
            trackEvent("hawaii_navi_outway_finish_draw_route", params);
        }
        // The back trace id is cleared to an empty string even when the event was skipped.
        NavigationGlobal.setBackTraceId("");
    }

    public static void reportStartNavLocate(int state) {
        HashMap<String, Object> params = new HashMap<>();
        // The state is sent as a string under the startnavlocate key.
        params.put("startnavlocate", String.valueOf(state));
        trackEvent("omega_track_startnavlocate_state", params);
    }

    public static void reportJawTimeoutStart() {
        final String traceId = NavigationGlobal.getTraceId();
        // Same trace-id guard as the timeout end event; the two share only the trace_id key.
        if (traceId == null) return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("trace_id", traceId);
        trackEvent("hawaii_navi_jaw_network_timeout_start", params);
    }

    public static void reportJawTimeoutEnd() {
        final String traceId = NavigationGlobal.getTraceId();
        if (traceId == null) return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("trace_id", traceId);
        trackEvent("hawaii_navi_jaw_network_timeout_end", params);
    }

    public static void reportOutwaySendToServer() {
        final LocationInfo location = NavigationGlobal.getCurrentPoint();
        final String traceId = NavigationGlobal.getTraceId();
        // Needs both a trace id and a current point, like reportOutwayStart, but it sends no order
        // or route id and changes no NavConfig state.
        if (traceId == null || location == null) return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("trace_id", traceId);
        params.put("gps_info", location.getGpsInfo());
        params.put("session_id", NavigationGlobal.getSessionId());
        params.put("dia_version", NaviFeatureFlags.getMmDiaVersion());
        params.put("match_type", String.valueOf(NavigationGlobal.getOutwayType()));
        trackEvent("hawaii_navi_outway_send_to_server", params);
    }

    public static void reportNavException(String message) {
        HashMap<String, Object> params = new HashMap<>();
        // The message is sent as given under the message key.
        params.put("message", message);
        trackEvent("nav_exception_debug", params);
    }

    public static void reportHeartRateError() {
        trackEvent("hawaii_ios_rainbow_heartRate_error");
    }

    public static void reportLineUpdate(String info) {
        HashMap<String, Object> params = new HashMap<>();
        // The info text is sent under the key test.
        params.put("test", info);
        trackEvent("boHasUpdateLinePoints", params);
    }

    public static void reportNaviTts(String tts) {
        // Each TTS string is reported only while the feature flag is on.
        if (NaviFeatureFlags.isTtsReportEnabled()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("tts", tts);
            trackEvent("hawaii_navi_play_tts", params);
        }
    }
}
