/*
 * Reads inertia-simulation tuning values from remote toggles. Every numeric getter goes through
 * getFloatParam or getIntParam, which look up one shared toggle on each call. When that toggle is
 * enabled they return the param for the key; when it is disabled they return the hard-coded
 * default. isSimulateForNetworkLocation reads a separate toggle of its own.
 */
package app.navi.inertia;

import com.map.sdk.nav.libc.log.DLog;

import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

public final class InertiaConfig {
    public static float getFailBindingSlowSpeed() {
        return getFloatParam("failbinding_slowspeed", 3.0f);
    }

    public static float getStandstillSpeed() {
        return getFloatParam("standstill_speed", 3.0f);
    }

    public static float getMinSpeed() {
        return getFloatParam("minspeed", 2.0f);
    }

    public static float getCatchSpeed() {
        return getFloatParam("catchspeed", 2.0f);
    }

    public static int getAllowDistance() {
        return getIntParam("allow_dis", 150);
    }

    public static float getCatchDistance() {
        return getFloatParam("catch_dis", 300.0f);
    }

    public static float getMaxSpeed() {
        return getFloatParam("maxspeed", 20.0f);
    }

    public static int getListSize() {
        return getIntParam("listsize", 6);
    }

    public static float getCoefficient() {
        // Stored as an integer in tenths: the default 4 yields 0.4f, and a param of 7 yields 0.7f.
        return getIntParam("coefficient", 4) * 0.1f;
    }

    public static boolean isSimulateForNetworkLocation() {
        ConfigEntry res = ToggleManager.getToggle("global_simulate_for_network_location_toggle");
        if (res.isEnabled()) {
            // True only when the toggle is on and its allow param equals 1, with 0 passed to
            // getParam as the default.
            return res.getParams().getParam("allow", Integer.valueOf(0)).intValue() == 1;
        }
        return false;
    }

    public static float getFloatParam(String key, float defaultVault) {
        ConfigEntry conf = ToggleManager.getToggle("global_inertia_simulate_param_toggle_all");
        float result = defaultVault;
        // ToggleManager.getToggle is called on every read and nothing is cached here. The debug
        // log is written only on this enabled path.
        if (conf.isEnabled()) {
            result = conf.getParams().getParam(key, Float.valueOf(defaultVault)).floatValue();
            DLog.d("get Intertia %s apollo:%s", key, Float.valueOf(result));
            return result;
        }
        return result;
    }

    public static int getIntParam(String key, int defaultVault) {
        ConfigEntry conf = ToggleManager.getToggle("global_inertia_simulate_param_toggle_all");
        int result = defaultVault;
        if (conf.isEnabled()) {
            result = conf.getParams().getParam(key, Integer.valueOf(defaultVault)).intValue();
            DLog.d("get Intertia %s apollo:%s", key, Integer.valueOf(result));
            return result;
        }
        return result;
    }
}
