/*
 * Builds a real GoogleMap whose delegate, projection, camera update factory and bitmap descriptor
 * factory are dynamic proxies. Each proxy answers through a callback that sees the method name,
 * the arguments and the return type. The map delegate serves the camera and visible region held in
 * public fields. It turns each single-argument add call into a recorded element, logs camera moves
 * by the string its fake factory wrapped, and keeps single-argument setOn listeners so that fire
 * can call them later. The two factories are installed by static calls in the constructor, and
 * each can also be installed on its own.
 */
package testsupport;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.gms.internal.maps.zze;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A real GoogleMap over an in-memory map in place of Play services' remote one: it answers the
 * camera and visible region the test sets, keeps each listener Google's map hands it (by the
 * setter's name) and records the camera moves it is given. Camera updates are made by a factory
 * whose updates name the call that made them, e.g. "newLatLngZoom[lat/lng: (1.0,2.0), 16.0]".
 */
public final class GoogleMapFake {
    /**
     * Public and mutable: the delegate reads this field on every getCameraPosition, so a test's
     * change shows on the next call.
     */
    public CameraPosition camera;
    /**
     * Null until a test sets it; getVisibleRegion answers whatever it holds at call time.
     */
    public VisibleRegion visibleRegion;
    /**
     * Keyed by the delegate's setter name, e.g. "setOnCameraIdleListener"; a later call to the
     * same setter replaces the earlier listener.
     */
    public final Map<String, Object> listeners = new HashMap<>();
    /**
     * Each entry is the string the fake camera update factory wrapped, so a move reads as the
     * factory call and its arguments.
     */
    public final List<String> moves = new ArrayList<>();
    /** Each element Google's map drew (marker, polyline, polygon, circle, tile overlay), in order. */
    public final List<Map<String, Object>> drawn = new ArrayList<>();
    public final GoogleMap map;

    public GoogleMapFake(CameraPosition start) {
        camera = start;
        // Installed before the map is built, so updates made for this map carry strings that moves
        // can record.
        installCameraUpdates();
        // The counting list is thrown away here; only the factory is replaced.
        installBitmapDescriptors(new ArrayList<String>());
        // The projection proxy answers only getVisibleRegion; every other call gets null or a
        // primitive zero.
        final IProjectionDelegate projection = proxy(IProjectionDelegate.class, (name, args, returns) ->
                name.equals("getVisibleRegion") ? visibleRegion : null);
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, (name, args, returns) -> {
            if (name.equals("getCameraPosition")) {
                return this.camera;
            }
            if (name.equals("getProjection")) {
                return projection;
            }
            // Each add method returns its own element interface, so the return type is looked up
            // by name and the element proxy implements that interface.
            if (name.startsWith("add") && args != null && args.length == 1) {
                return element(method(IGoogleMapDelegate.class, name).getReturnType(), args[0]);
            }
            if (name.startsWith("moveCamera") || name.startsWith("animateCamera")) {
                // The first argument is a wrapped update; unwrapping gives back the fake factory's
                // description string.
                moves.add(ObjectWrapper.unwrap((IObjectWrapper) args[0]));
            } else if (name.startsWith("setOn") && args != null && args.length == 1) {
                // Only single-argument setOn calls are stored; other setters fall through to a
                // null answer.
                listeners.put(name, args[0]);
            }
            return null;
        }));
    }

    /**
     * An element drawn from its options: it starts with every value the options' getters give,
     * keeps what its setters are given, and reads back under the getters' names ("position",
     * "points", "tag", "removed"...).
     */
    private Object element(Class<?> type, Object options) {
        final Map<String, Object> values = new HashMap<>();
        // Ids follow the drawn count: the first element is "g0", the next "g1".
        values.put("id", "g" + drawn.size());
        for (Method m : options.getClass().getMethods()) {
            String n = m.getName();
            // Only no-argument get or is methods not declared by Object are read, which skips
            // getClass; getPosition, for example, seeds "position".
            if (m.getParameterCount() == 0 && m.getDeclaringClass() != Object.class && (n.startsWith("get") || n.startsWith("is"))) {
                try {
                    values.put(property(n), m.invoke(options));
                } catch (Exception ignored) {
                    // a getter that needs a live map
                }
            }
        }
        // Added before the proxy exists, so a later remove marks this same map in drawn.
        drawn.add(values);
        // The callback must compare arguments with the proxy itself, so the proxy is held in an
        // array the callback reads once it is filled.
        final Object[] self = new Object[1];
        self[0] = proxy(type, (name, args, returns) -> {
            if (name.equals("remove")) {
                // Removal only marks the element; it stays in drawn with "removed" set to true.
                values.put("removed", true);
            } else if (name.equals("zze")) {
                // Calls named zze store their unwrapped argument under "tag", and zzk returns that
                // tag wrapped, so a value stored through one comes back through the other.
                values.put("tag", ObjectWrapper.unwrap((IObjectWrapper) args[0]));
            } else if (name.equals("zzk")) {
                return ObjectWrapper.wrap(values.get("tag"));
            } else if (name.startsWith("zz") && returns == int.class && args == null) {
                // Other no-argument zz calls returning int get the identity hash of the element's
                // map, which stays the same for the element's life.
                return System.identityHashCode(values);
            } else if (name.startsWith("zz") && returns == boolean.class && args != null && args.length == 1) {
                // One-argument zz calls returning boolean are true only when the argument is this
                // very proxy.
                return args[0] == self[0];
            } else if (name.startsWith("set") && args != null) {
                // A setter with one argument stores it as given; with several, it stores them as a
                // list under one property.
                values.put(property(name), args.length == 1 ? args[0] : Arrays.asList(args));
            } else if (name.startsWith("get") || name.startsWith("is")) {
                return values.get(property(name));
            }
            return null;
        });
        // Storing the proxy lets a test reach the element object from drawn.
        values.put("self", self[0]);
        return self[0];
    }

    private static String property(String accessor) {
        // Strips a leading get, set or is and lowers the next letter: "getPosition" gives
        // "position", "isVisible" gives "visible", and a bare "get" gives "".
        String p = accessor.replaceFirst("^(get|set|is)", "");
        return p.isEmpty() ? p : Character.toLowerCase(p.charAt(0)) + p.substring(1);
    }

    /**
     * Returns the first public method with that name in getMethods order, and throws when there is
     * none.
     */
    private static Method method(Class<?> type, String name) {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Calls the listener Google's map handed over under the setter's name, as Google would. */
    public void fire(String setter, String callback, Object... args) throws Exception {
        // A setter that never received a listener gives null here, and the getClass call below
        // then throws.
        Object listener = listeners.get(setter);
        for (Method m : listener.getClass().getMethods()) {
            // Takes the first callback with this name and as many parameters as arguments were
            // given.
            if (m.getName().equals(callback) && m.getParameterCount() == args.length) {
                // setAccessible lets the invoke succeed when the listener's class is not public.
                m.setAccessible(true);
                m.invoke(listener, args);
                return;
            }
        }
        throw new IllegalArgumentException(setter + "." + callback);
    }

    public static void installCameraUpdates() {
        // Every factory method answers a wrapped string of its own name followed by
        // Arrays.toString of its arguments; a call with no arguments gets "null" appended.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (name, args, returns) ->
                ObjectWrapper.wrap(name + Arrays.toString(args))));
    }

    /** Bitmap descriptors made by a factory that counts them. */
    public static void installBitmapDescriptors(List<String> made) {
        // Google's factory keeps the first delegate it is given; forget an earlier test's.
        for (java.lang.reflect.Field f : BitmapDescriptorFactory.class.getDeclaredFields()) {
            // Every static field of the delegate's type is cleared, whatever its name.
            if (f.getType() == zze.class) {
                try {
                    f.setAccessible(true);
                    f.set(null, null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        BitmapDescriptorFactory.zza(proxy(zze.class, (name, args, returns) -> {
            made.add(name);
            // Each descriptor wraps the list's new size, so the first is 1 and the second 2, and
            // the list records which factory methods were called.
            return ObjectWrapper.wrap(made.size());
        }));
    }

    public static String describe(CameraUpdate update) {
        // Null in gives null out; only updates made by the fake factory unwrap to a description.
        return update == null ? null : ObjectWrapper.unwrap(update.zzb());
    }

    private interface Answer {
        Object answer(String name, Object[] args, Class<?> returns);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(GoogleMapFake.class.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            Object value = answer.answer(method.getName(), args, method.getReturnType());
            Class<?> r = method.getReturnType();
            // A null answer for a primitive return type would fail unboxing, so it becomes that
            // type's zero: false, 0f, 0d, 0L, or the int 0 otherwise.
            if (value == null && r.isPrimitive() && r != void.class) {
                return r == boolean.class ? Boolean.FALSE : r == float.class ? 0f : r == double.class ? 0d : r == long.class ? 0L : 0;
            }
            return value;
        });
    }
}
