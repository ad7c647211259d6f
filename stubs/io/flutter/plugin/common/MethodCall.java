// Stand-in for the Flutter engine's MethodCall (no Flutter engine is served).
package io.flutter.plugin.common;

import java.util.Map;

import org.json.JSONObject;

public final class MethodCall {
    public final String method;
    /** A Map or JSONObject for keyed arguments, or any value the codec carries. */
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }

    /** The value under key when the arguments are a Map or a JSONObject; null otherwise. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        }
        if (arguments instanceof JSONObject) {
            Object value = ((JSONObject) arguments).opt(key);
            // A JSON null comes back as null in this stub, unlike Flutter's MethodCall, which
            // returns JSONObject.NULL as opt gives it.
            return (T) (value == JSONObject.NULL ? null : value);
        }
        if (arguments == null) {
            return null;
        }
        throw new ClassCastException("arguments are not keyed: " + arguments.getClass());
    }

    public boolean hasArgument(String key) {
        if (arguments instanceof Map) {
            return ((Map<?, ?>) arguments).containsKey(key);
        }
        if (arguments instanceof JSONObject) {
            return ((JSONObject) arguments).has(key);
        }
        if (arguments == null) {
            return false;
        }
        throw new ClassCastException("arguments are not keyed: " + arguments.getClass());
    }
}
