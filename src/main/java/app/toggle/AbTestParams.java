/*
 * Every typed read forwards to getValue; getGroupName reads "group_name" with "" as its default.
 */
package app.toggle;

import org.json.JSONObject;

/**
 * A toggle's experiment parameters. Each read answers def when the key is absent, and converts
 * the stored value to def's type.
 */
public class AbTestParams {
    final JSONObject json;

    public AbTestParams(JSONObject json) {
        this.json = json;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, T def) {
        Object v = json.opt(key);
        // A JSON null counts as absent, so {"k": null} answers def.
        if (v == null || v == JSONObject.NULL) {
            return def;
        }
        if (def instanceof String) {
            return (T) String.valueOf(v);
        }
        if (def instanceof Number) {
            // Text is parsed as a double first, so "42" with def 0 gives 42, 3.9 with an Integer
            // def gives 3, and non-numeric text throws NumberFormatException.
            Number n = v instanceof Number ? (Number) v : Double.valueOf(String.valueOf(v));
            if (def instanceof Integer) return (T) Integer.valueOf(n.intValue());
            if (def instanceof Long) return (T) Long.valueOf(n.longValue());
            if (def instanceof Float) return (T) Float.valueOf(n.floatValue());
            return (T) Double.valueOf(n.doubleValue());
        }
        if (def instanceof Boolean) {
            // Only the text "true", ignoring case, gives true; any other text gives false.
            return (T) (v instanceof Boolean ? v : Boolean.valueOf(String.valueOf(v)));
        }
        // With any other def, including null, the stored object is returned unchanged, so a type
        // mismatch surfaces as a ClassCastException at the caller.
        return (T) v;
    }

    public <T> T getParam(String key, T def) {
        return getValue(key, def);
    }

    public String getString(String key, String def) {
        return getValue(key, def);
    }

    public String getGroupName() {
        return getValue("group_name", "");
    }
}
