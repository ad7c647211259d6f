// Stand-in for the hybrid web-view SDK (not served): holds the host's config and the module classes
// that each FusionWebView exports to its page.
package app.fusion;

import android.app.Application;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigProvider {
    private static final Map<String, Class<?>> modules = new LinkedHashMap<>();
    private static Application application;
    private static FusionConfig config;

    public static void init(Application app, FusionConfig fusionConfig) {
        application = app;
        config = fusionConfig;
    }

    public static void registerModule(String name, Class<?> moduleClass) {
        modules.put(name, moduleClass);
    }

    public static Map<String, Class<?>> getModules() {
        return modules;
    }

    public static Application getApplication() {
        return application;
    }

    public static FusionConfig getConfig() {
        return config;
    }
}
