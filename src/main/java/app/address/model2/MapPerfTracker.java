/*
 * Collects first-occurrence timing and location samples from map startup into one shared attribute
 * map and reports them once as an Omega event. Callers use the singleton. Each setter writes its
 * keys only while its guarding key is still absent, so repeat calls are ignored until
 * clearAttributes empties the map and resets reported. setAnnotationUpdate ends a cycle by calling
 * reportMapElements, which fills missing timestamps with -1 and tracks the event
 * map_element_show_time. Every setter and the report method synchronize on the instance.
 */
package app.address.model2;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.HashMap;
import java.util.Map;

public class MapPerfTracker {
    /**
     * getInstance creates this under the class lock on first use and then returns it.
     */
    public static MapPerfTracker instance;
    public static final String appLaunchTime = "app_launch_time";
    public static final String splashStartTime = "splash_start_time";
    public static final String mainactivityCreateTime = "mainactivity_create_time";
    public static final String mainactivityOnstartTime = "mainactivity_onstart_time";
    public static final String locStartTime = "loc_start_time";
    public static final String locFirstCallbackTime = "loc_first_callback_time";
    public static final String mapfragmentCreateTime = "mapfragment_create_time";
    public static final String appLaunchType = "app_launch_type";
    public static final String mapCreateTime = "map_create_time";
    public static final String mapInitializeTime = "map_initialize_time";
    public static final String mapVendor = "map_vendor";
    public static final String mapShowTime = "map_show_time";
    public static final String locFirstShowTime = "loc_first_show_time";
    public static final String locFirstShowLat = "loc_first_show_lat";
    public static final String locFirstShowLng = "loc_first_show_lng";
    public static final String pinRequestTime = "pin_request_time";
    public static final String pinRequestLat = "pin_request_lat";
    public static final String pinRequestLng = "pin_request_lng";
    public static final String pinResponseTime = "pin_response_time";
    public static final String pinResponseLat = "pin_response_lat";
    public static final String pinResponseLng = "pin_response_lng";
    public static final String pinResultLat1 = "pin_result_lat1";
    public static final String pinResultLng1 = "pin_result_lng1";
    public static final String pinResultLat2 = "pin_result_lat2";
    public static final String pinResultLng2 = "pin_result_lng2";
    public static final String pinResultLat3 = "pin_result_lat3";
    public static final String pinResultLng3 = "pin_result_lng3";
    public static final String pinResponseState = "pin_response_state";
    public static final String mapviewAdjustCount = "mapview_adjust_count";
    public static final String mapviewAdjustEndTime = "mapview_adjust_end_time";
    public static final String bubbleShowTime = "bubble_show_time";
    public static final String bubbleEtaShowTime = "bubble_eta_show_time";
    public static final String bubbleEtaShowContent = "bubble_eta_show_content";
    public static final String annotationUpdateTime = "annotation_update_time";
    public static final String annotationUpdateLat = "annotation_update_lat";
    public static final String annotationUpdateLng = "annotation_update_lng";
    public static final String addProductidTime = "add_productid_time";
    public static final String productId = "productid";
    public static final String locFirstErrTime = "loc_first_err_time";
    public static final String locFirstErrCode = "loc_first_err_code";
    public static final String internalMapInitializedTime = "internal_map_initialized_time";
    public static final String locationpoiRequestTime = "locationpoi_request_time";

    public static final String locationpoiResponseTime = "locationpoi_response_time";
    public static final String locationpoiResponseCode = "locationpoi_response_code";

    public static final String coldStartType = "cold";
    public static final String hotStartType = "hot";

    /**
     * Keyed by the constants above; values are boxed numbers or strings. The mere presence of an
     * entry is what stops later setters from overwriting it.
     */
    public Map<String, Object> attributes;
    /**
     * Set after the event is sent, so reportMapElements tracks at most once per clearAttributes
     * cycle.
     */
    public boolean reported = false;

    public MapPerfTracker() {
        attributes = new HashMap<>();
    }

    public synchronized static MapPerfTracker getInstance() {
        if (instance == null) {
            instance = new MapPerfTracker();
        }
        return instance;
    }

    /**
     * Starts a new cycle: all recorded values are dropped, every setter records again, and the
     * next reportMapElements sends a new event.
     */
    public synchronized void clearAttributes() {
        attributes.clear();
        reported = false;
    }

    /**
     * Stores the first shown location and stamps it with the current clock time; longitude comes
     * first in the arguments.
     */
    public synchronized void setFirstShowLocation(double lng, double lat) {
        if (attributes.get(locFirstShowLng) == null) {
            attributes.put(locFirstShowLng, lng);
            attributes.put(locFirstShowLat, lat);
            attributes.put(locFirstShowTime, System.currentTimeMillis());
        }
    }

    /**
     * Unlike the location setters, this one takes the response time from the caller instead of the
     * clock, and stores state as given.
     */
    public synchronized void setPinResponse(double lng, double lat, int state, long time) {
        if (attributes.get(pinResponseLng) == null) {
            attributes.put(pinResponseLng, lng);
            attributes.put(pinResponseLat, lat);
            attributes.put(pinResponseState, state);
            attributes.put(pinResponseTime, time);
        }
    }

    /**
     * Records the first annotation update and then always calls reportMapElements. The first call
     * in a cycle therefore sends the event, and later calls only re-run the -1 filling.
     */
    public synchronized void setAnnotationUpdate(double lng, double lat, long time) {
        if (attributes.get(annotationUpdateLng) == null) {
            attributes.put(annotationUpdateLng, lng);
            attributes.put(annotationUpdateLat, lat);
            attributes.put(annotationUpdateTime, time);
        }
        reportMapElements();
    }

    /**
     * Keeps only the first error code after a reset and stamps it with the current time.
     */
    public synchronized void setFirstErrorCode(int code) {
        if (attributes.get(locFirstErrCode) == null) {
            attributes.put(locFirstErrCode, code);
            attributes.put(locFirstErrTime, System.currentTimeMillis());
        }
    }

    /**
     * Keeps the first launch type and stamps appLaunchTime with the current time.
     */
    public synchronized void setAppLaunchType(String type) {
        if (attributes.get(appLaunchType) == null) {
            attributes.put(appLaunchType, type);
            attributes.put(appLaunchTime, System.currentTimeMillis());
        }
    }

    public synchronized void syncAttributes() {
        Map<String, Object> syncAttrs = attributes;
    }

    /**
     * The guard checks the latitude key, but both keys are written; setPinResult2 and
     * setPinResult3 follow the same pattern, each with its own pair of keys.
     */
    public synchronized void setPinResult1(double lng, double lat) {
        if (attributes.get(pinResultLat1) == null) {
            attributes.put(pinResultLat1, lat);
            attributes.put(pinResultLng1, lng);
        }
    }

    public synchronized void setPinRequest(double lng, double lat, long time) {
        if (attributes.get(pinRequestLng) == null) {
            attributes.put(pinRequestLng, lng);
            attributes.put(pinRequestLat, lat);
            attributes.put(pinRequestTime, time);
        }
    }

    public synchronized void setLocationPoiResponseCode(int code) {
        if (attributes.get(locationpoiResponseCode) == null) {
            attributes.put(locationpoiResponseCode, code);
            attributes.put(locationpoiResponseTime, System.currentTimeMillis());
        }
    }

    /**
     * Logs every call but stores only the first timestamp for a key. It tests with containsKey
     * rather than a null check and accepts any key string, including ones not declared above.
     */
    public synchronized void recordTimestamp(String key) {
        long currentMs = System.currentTimeMillis();
        Log2.logInfo("Track", "%s=%s", key, currentMs);

        if (!attributes.containsKey(key)) {
            attributes.put(key, currentMs);
        }
    }

    public synchronized void setMapInitializeTime() {
        if (attributes.get(mapInitializeTime) == null) {
            attributes.put(mapInitializeTime, System.currentTimeMillis());
        }
    }

    public synchronized void setPinResult2(double lng, double lat) {
        if (attributes.get(pinResultLat2) == null) {
            attributes.put(pinResultLat2, lat);
            attributes.put(pinResultLng2, lng);
        }
    }

    /**
     * Records the vendor number as given, without a time.
     */
    public synchronized void setMapVendor(int vendor) {
        if (attributes.get(mapVendor) == null) {
            attributes.put(mapVendor, vendor);
        }
    }

    public synchronized void setMapShowTime() {
        if (attributes.get(mapShowTime) == null) {
            attributes.put(mapShowTime, System.currentTimeMillis());
        }
    }

    public synchronized void setPinResult3(double lng, double lat) {
        if (attributes.get(pinResultLat3) == null) {
            attributes.put(pinResultLat3, lat);
            attributes.put(pinResultLng3, lng);
        }
    }

    /**
     * Stores the first product id under the key productid and stamps addProductidTime.
     */
    public synchronized void setProductId(int product_id) {
        if (attributes.get(productId) == null) {
            attributes.put(productId, product_id);
            attributes.put(addProductidTime, System.currentTimeMillis());
        }
    }

    public synchronized void setMapCreateTime() {
        if (attributes.get(mapCreateTime) == null) {
            attributes.put(mapCreateTime, System.currentTimeMillis());
        }
    }

    /**
     * Missing timestamps are filled with -1 before sending, so the event always carries these ten
     * keys; -1 is stored as an int, while real stamps are long. The filling also runs after the
     * event has been sent. From then on, setters guarded by the time key itself (setMapCreateTime,
     * setMapInitializeTime, setMapShowTime, and recordTimestamp for internalMapInitializedTime)
     * stop recording. Setters guarded by another key, such as setPinRequest or setProductId, still
     * record and replace the -1.
     */
    public synchronized void reportMapElements() {

        if (attributes.get(mapCreateTime) == null) {
            attributes.put(mapCreateTime, -1);
        }

        if (attributes.get(mapInitializeTime) == null) {
            attributes.put(mapInitializeTime, -1);
        }
        if (attributes.get(locFirstShowTime) == null) {
            attributes.put(locFirstShowTime, -1);
        }
        if (attributes.get(mapShowTime) == null) {
            attributes.put(mapShowTime, -1);
        }
        if (attributes.get(pinRequestTime) == null) {
            attributes.put(pinRequestTime, -1);
        }
        if (attributes.get(pinResponseTime) == null) {
            attributes.put(pinResponseTime, -1);
        }
        if (attributes.get(annotationUpdateTime) == null) {
            attributes.put(annotationUpdateTime, -1);
        }
        if (attributes.get(addProductidTime) == null) {
            attributes.put(addProductidTime, -1);
        }
        if (attributes.get(locFirstErrTime) == null) {
            attributes.put(locFirstErrTime, -1);
        }
        if (attributes.get(internalMapInitializedTime) == null) {
            attributes.put(internalMapInitializedTime, -1);
        }

        // The event copies the whole map, so keys stored by recordTimestamp or any setter are sent
        // along with the filled ones.
        if (!reported) {
            Event event = Omega.newEvent("map_element_show_time");
            event.putAllAttrs(attributes);
            event.putNetType();

            Omega.trackEvent(event);
            reported = true;
        }
    }
}
