// Stand-in for the hybrid web-view SDK (not served): a module class exported to the page under a
// name, with its @JsInterface methods by the names the page calls them.
package sdk.core.hybrid.bridge;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ExportModule {
    private final String name;
    private final Class<?> moduleClass;
    private final Map<String, Method> methods = new HashMap<>();

    public ExportModule(String name, Class<?> moduleClass) {
        this.name = name;
        this.moduleClass = moduleClass;
        for (Method method : moduleClass.getMethods()) {
            JsInterface js = method.getAnnotation(JsInterface.class);
            if (js != null) {
                for (String jsName : js.value()) {
                    methods.put(jsName, method);
                }
            }
        }
    }

    public String getName() {
        return name;
    }

    public Class<?> getModuleClass() {
        return moduleClass;
    }

    public Method getTargetMethod(String jsName) {
        return methods.get(jsName);
    }
}
