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
    public CameraPosition camera;
    public VisibleRegion visibleRegion;
    public final Map<String, Object> listeners = new HashMap<>();
    public final List<String> moves = new ArrayList<>();
    public final GoogleMap map;

    public GoogleMapFake(CameraPosition start) {
        camera = start;
        installCameraUpdates();
        final IProjectionDelegate projection = proxy(IProjectionDelegate.class, (name, args) ->
                name.equals("getVisibleRegion") ? visibleRegion : null);
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, (name, args) -> {
            if (name.equals("getCameraPosition")) {
                return this.camera;
            }
            if (name.equals("getProjection")) {
                return projection;
            }
            if (name.startsWith("moveCamera") || name.startsWith("animateCamera")) {
                moves.add(ObjectWrapper.unwrap((IObjectWrapper) args[0]));
            } else if (name.startsWith("setOn") && args != null && args.length == 1) {
                listeners.put(name, args[0]);
            }
            return null;
        }));
    }

    /** Calls the listener Google's map handed over under the setter's name, as Google would. */
    public void fire(String setter, String callback, Object... args) throws Exception {
        Object listener = listeners.get(setter);
        for (Method m : listener.getClass().getMethods()) {
            if (m.getName().equals(callback) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(listener, args);
                return;
            }
        }
        throw new IllegalArgumentException(setter + "." + callback);
    }

    public static void installCameraUpdates() {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (name, args) ->
                ObjectWrapper.wrap(name + Arrays.toString(args))));
    }

    /** Bitmap descriptors made by a factory that counts them. */
    public static void installBitmapDescriptors(List<String> made) {
        BitmapDescriptorFactory.zza(proxy(zze.class, (name, args) -> {
            made.add(name);
            return ObjectWrapper.wrap(made.size());
        }));
    }

    public static String describe(CameraUpdate update) {
        return update == null ? null : ObjectWrapper.unwrap(update.zzb());
    }

    private interface Answer {
        Object answer(String name, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(GoogleMapFake.class.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            Object value = answer.answer(method.getName(), args);
            Class<?> r = method.getReturnType();
            if (value == null && r.isPrimitive() && r != void.class) {
                return r == boolean.class ? Boolean.FALSE : r == float.class ? 0f : r == double.class ? 0d : r == long.class ? 0L : 0;
            }
            return value;
        });
    }
}
