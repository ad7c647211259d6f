/*
 * Asks the map's GL surface view to keep its EGL context while paused, returning false without
 * calling it below Honeycomb.
 */
package app.map.overlay2;

import android.os.Build;

public class GlUtils {

    public static boolean setPreserveEglContext(com.didi.map.core.gl.MapGLSurfaceView mapRendererGLSurfaceView,
            boolean preserve) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return false;
        }

        mapRendererGLSurfaceView.setPreserveEGLContextOnPause(preserve);
        return true;
    }

}
