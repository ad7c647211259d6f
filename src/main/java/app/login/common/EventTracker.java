/*
 * Collects the parameters of one analytics event and hands them to the SDK in a single call. The
 * static track helpers build and send an event with no parameters.
 */
package app.login.common;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * One login tracking event: a name and its parameters, handed to the analytics SDK on send().
 */
public class EventTracker {

    public String name;
    public Map<String, Object> params = new HashMap<>();

    public EventTracker(String name) {
        this.name = name;
    }

    /**
     * Events of the operator sign-in carry the operator they came from.
     */
    public EventTracker(String name, app.onekey.auth.TokenInfo tokenInfo) {
        this(name);
        // A null tokenInfo leaves the operator parameter out.
        if (tokenInfo != null) {
            params.put("operator", tokenInfo.getOperator());
        }
    }

    /**
     * Returns this so calls can chain. Because params is a HashMap, a repeated key replaces the
     * earlier value. add and put do exactly the same.
     */
    public EventTracker addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public EventTracker add(String key, Object value) {
        return addParam(key, value);
    }

    public EventTracker put(String key, Object value) {
        return addParam(key, value);
    }

    public void send() {
        Omega.trackEvent(name, params);
    }

    public void track() {
        send();
    }

    public static void track(String name) {
        new EventTracker(name).send();
    }

    public static void trackEvent(String name) {
        track(name);
    }
}
