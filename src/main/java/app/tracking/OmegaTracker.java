/*
 * Keeps static state: a business code and a passenger flag that starts true. Events pass straight
 * to Omega.trackEvent; the WithBiz form copies the attributes first, so the caller's map is not
 * changed.
 */
package app.tracking;

import android.content.Context;

import com.didichuxing.omega.sdk.Omega;

import app.call.model.PositionInfo;
import app.call.role.RideConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Number-security events to Omega, with the business code and the user's side (passenger or
 * driver) they were sent for.
 */
public class OmegaTracker {
    public static String bizCode;
    private static boolean passengerMode = true;

    public static void init(Context context) {
        Omega.init(context);
    }

    public static void setBizCode(String code) {
        bizCode = code;
    }

    public static boolean isPassengerMode() {
        return passengerMode;
    }

    public static void setPassengerMode(boolean passenger) {
        passengerMode = passenger;
    }

    public static void applyOrderRole(PositionInfo position) {
        // Any role other than DRIVER, including an unset one, counts as passenger.
        passengerMode = position.roleIdentity != RideConstants.PartyRole.DRIVER;
    }

    public static void trackEventMap(String eventId, String label, Map<String, Object> attrs) {
        Omega.trackEvent(eventId, label, attrs);
    }

    /** With addBiz the business code goes along as "biz". */
    public static void trackEventMapWithBiz(String eventId, String label, Map<String, Object> attrs, boolean addBiz) {
        // A null attrs throws NullPointerException here.
        Map<String, Object> all = new HashMap<>(attrs);
        if (addBiz) {
            // bizCode is null until setBizCode runs, and "biz" is then added with a null value.
            all.put("biz", bizCode);
        }
        Omega.trackEvent(eventId, label, all);
    }
}
