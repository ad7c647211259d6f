/*
 * Keeps one process-wide map from generator name to generator. Register, find and unregister are
 * synchronized on the registry, so calls from several threads do not interleave. Registering a
 * second generator with the same name replaces the first and returns it.
 */
package app.framework;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GeneratorRegistry {

    public static final GeneratorRegistry INSTANCE = new GeneratorRegistry();

    public Map<String, Generator> generators;

    public GeneratorRegistry() {
        generators = new HashMap();
    }

    public static GeneratorRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * 注册参数生成器
     */
    public synchronized Generator register(Generator generator) {
        // Null or empty names are rejected with NullPointerException before the map is touched.
        if (TextUtils.isEmpty(generator.getName())) {
            throw new NullPointerException("generator getName can't null");
        }
        return generators.put(generator.getName(), generator); //put 返回之前相同Key对应的value
    }

    /**
     * 根据Key获取参数生成器
     */
    public synchronized <T extends Generator> T find(String name, Class<T> clz) {
        // Empty names and unknown names both yield null.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Generator gen = generators.get(name);
        if (gen == null) {
            return null;
        }
        return (T) gen;
    }

    /**
     * 根据name反注册参数生成器
     */
    public synchronized Generator unregister(Generator generator) {
        if (TextUtils.isEmpty(generator.getName())) {
            throw new NullPointerException("generator getName can't null");
        }
        return generators.remove(generator.getName());
    }
}
