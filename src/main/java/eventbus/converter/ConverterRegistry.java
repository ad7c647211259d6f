/*
 * Maps string keys to Converter classes and caches one instance per key. getConverter checks the
 * cache, then looks up the registered class, creates it through Instantiator and caches it.
 * registerConverter only records the class, so an instance already cached for a key is still
 * returned after a different class is registered under it.
 */
package eventbus.converter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.reflect.Instantiator;

import java.util.HashMap;

public class ConverterRegistry {

    public static final HashMap<String, Converter> instances = new HashMap<String, Converter>();

    public static final HashMap<String, Class<? extends Converter>> converterClasses =
            new HashMap<String, Class<? extends Converter>>();

    @Nullable
    public static Converter getConverter(String key) {
        // A key that is neither cached nor registered returns null.
        synchronized (instances) {
            Converter instance = instances.get(key);
            if (instance != null) {
                return instance;
            }
        }

        Class<? extends Converter> clazz;
        synchronized (converterClasses) {
            clazz = converterClasses.get(key);
            if (clazz == null) {
                return null;
            }

            Converter instance = Instantiator.create(null, clazz.getName(), Converter.class);
            // A failed creation caches nothing, so the next call for that key tries to create it
            // again.
            if (instance == null) {
                return null;
            }

            synchronized (instances) {
                instances.put(key, instance);
            }
            return instance;
        }
    }

    public static void registerConverter(@NonNull String key,
                                         @NonNull Class<? extends Converter> clazz) {
        synchronized (converterClasses) {
            converterClasses.put(key, clazz);
        }
    }

}
