// Stand-in for the Omega analytics SDK (the maker's, not served): records what it is given to the log.
package com.didichuxing.omega.sdk;

import android.content.Context;
import android.util.Log;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.Map;

public class Omega {
    static final String TAG = "Omega";
    public static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setGetUid(OmegaConfig.IGetUid getter) {
        OmegaConfig.getUid = getter;
    }

    public static void setGetPhone(OmegaConfig.IGetPhone getter) {
        OmegaConfig.getPhone = getter;
    }

    public static void setGetDidiToken(OmegaConfig.IGetDidiToken getter) {
        OmegaConfig.getDidiToken = getter;
    }

    public static Event newEvent(String eventId) {
        return new Event(eventId);
    }

    public static void trackEvent(Event event) {
        Log.i(TAG, "event " + event.getEventId() + " " + event.getAllAttrs() + " uid=" + OmegaConfig.uid());
    }

    public static void trackEvent(String eventId) {
        trackEvent(new Event(eventId));
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        trackEvent(eventId, null, attrs);
    }

    public static void trackEvent(String eventId, String label, Map<String, ?> attrs) {
        Event event = new Event(eventId);
        if (label != null && !label.isEmpty()) {
            event.putAttr("label", label);
        }
        event.putAllAttrs(attrs);
        trackEvent(event);
    }

    public static void trackError(String module, String name, String type, String msg, Map<String, Object> attrs) {
        Log.e(TAG, "error " + module + " " + name + " " + type + " " + msg + " " + attrs + " uid=" + OmegaConfig.uid());
    }
}
