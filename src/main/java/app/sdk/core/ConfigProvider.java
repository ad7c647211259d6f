/*
 * A static name-to-value map; get answers null for an unset name, and a null name throws
 * NullPointerException because ConcurrentHashMap rejects null keys.
 */
package app.sdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Settings of the web cache by name (such as "read_timeout", an Integer of milliseconds); a name
 * that is not set reads null and its user's default applies.
 */
public final class ConfigProvider {
    private static final Map<String, Object> VALUES = new ConcurrentHashMap<>();

    private ConfigProvider() {
    }

    public static Object get(String name) {
        return VALUES.get(name);
    }
}
