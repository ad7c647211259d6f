/*
 * Registers one shared ToggleCallback with the native navigation library by handing over its
 * native pointer.
 */
package app.navi.camera;

import com.didi.hawiinav.swig.swig_hawiinav_didi;

public class ApolloRegistry {
    public static ToggleCallback callback = new ToggleCallback();

    public static void register() {
        swig_hawiinav_didi.SetApolloCallBack(callback.getPointer());
    }
}
