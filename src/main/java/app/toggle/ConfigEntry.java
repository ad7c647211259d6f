/*
 * Wraps a name, an on/off flag and an AbTestParams; the many is and get methods return the same
 * two fields under different names, and toJson writes all three back into one object.
 */
package app.toggle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One toggle: whether it is on, and its experiment parameters.
 */
public class ConfigEntry {
    private final String name;
    private final boolean allow;
    private final AbTestParams params;

    public ConfigEntry(String name, boolean allow, AbTestParams params) {
        this.name = name;
        this.allow = allow;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return allow;
    }

    public boolean isAllowed() {
        return allow;
    }

    public boolean isAllow() {
        return allow;
    }

    public boolean isOpen() {
        return allow;
    }

    public boolean isOn() {
        return allow;
    }

    public AbTestParams getParams() {
        return params;
    }

    public AbTestParams getAbTestParams() {
        return params;
    }

    public AbTestParams getExperiment() {
        return params;
    }

    /**
     * The toggle as {"name", "allow", "params"} JSON.
     */
    public String toJson() {
        try {
            // params.json is nested as the same object; put throws only for non-finite numbers,
            // and none are written here, so the checked exception is rethrown unchecked.
            return new JSONObject().put("name", name).put("allow", allow)
                    .put("params", params.json).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
