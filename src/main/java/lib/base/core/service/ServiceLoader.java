/*
 * Builds service instances from a text table bundled beside this class. The table is read once and
 * cached for the process. Each load walks the cached names in order. A class is kept only if its
 * ServiceProvider annotation lists the requested service and, when an alias is given, carries that
 * alias. Each kept class is instantiated once through its no-argument constructor. Classes that
 * fail to load or construct are logged and skipped.
 */
package lib.base.core.service;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.framework.service.loader.annotation.ServiceProvider;

/**
 * Finds the @ServiceProvider classes of a service in the provider table
 * (providers.txt beside this class: one class name a line, '#' starts a comment) and makes one
 * instance of each, in table order.
 */
public class ServiceLoader<S> implements Iterable<S> {
    private static final String TAG = "ServiceLoader";
    /**
     * Filled on first use by table(); it is then never reset, so later edits to the table are not
     * seen.
     */
    private static List<String> table;

    private final List<S> services = new ArrayList<>();

    private ServiceLoader(Class<S> service, String alias) {
        for (String name : table()) {
            try {
                Class<?> impl = Class.forName(name);
                ServiceProvider provider = impl.getAnnotation(ServiceProvider.class);
                // Classes without the annotation, classes that list other services, and classes
                // with a different alias are skipped. A null alias accepts any alias.
                if (provider == null || !Arrays.asList(provider.value()).contains(service)
                        || (alias != null && !alias.equals(provider.alias()))) {
                    continue;
                }
                // Needs an accessible no-argument constructor. A new instance is made on every
                // load, so separate loads never share instances.
                services.add(service.cast(impl.getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException | LinkageError e) {
                Log.w(TAG, "provider " + name + " not loaded: " + e);
            }
        }
    }

    public static <S> ServiceLoader<S> load(Class<S> service) {
        return new ServiceLoader<>(service, null);
    }

    public static <S> ServiceLoader<S> load(Class<S> service, String alias) {
        return new ServiceLoader<>(service, alias);
    }

    /**
     * The first provider, or null when there is none.
     */
    public S get() {
        // The first entry in table order, so the table's line order decides which provider wins.
        return services.isEmpty() ? null : services.get(0);
    }

    @Override
    public Iterator<S> iterator() {
        return services.iterator();
    }

    /**
     * Synchronized so that concurrent first calls read the resource only once. A missing resource
     * yields an empty list that is cached like any other result.
     */
    private static synchronized List<String> table() {
        if (table == null) {
            table = readTable(ServiceLoader.class.getResourceAsStream("providers.txt"));
        }
        return table;
    }

    /**
     * Reads a class-name table: one name a line; blank lines and '#' comments are skipped.
     */
    public static List<String> readTable(InputStream in) {
        List<String> names = new ArrayList<>();
        // A null stream, which is what getResourceAsStream gives for a missing resource, yields an
        // empty list.
        if (in == null) {
            return names;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                int hash = line.indexOf('#');
                // Text after '#' is cut before trimming: "a.B  # note" becomes "a.B", and a line
                // that is only a comment becomes empty and is skipped.
                line = (hash >= 0 ? line.substring(0, hash) : line).trim();
                if (!line.isEmpty()) {
                    names.add(line);
                }
            }
        } catch (java.io.IOException e) {
            Log.e(TAG, "table unreadable", e);
        }
        return names;
    }
}
