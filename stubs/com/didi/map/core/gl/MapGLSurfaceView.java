// Stand-in for the in-house map engine's GL surface: Android's GLSurfaceView with a renderer whose
// onDrawFrame tells whether the frame was drawn.
package com.didi.map.core.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapGLSurfaceView extends GLSurfaceView {
    /** Draws the map's frames. */
    public interface GLRenderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        boolean onDrawFrame(GL10 gl);
    }

    /** Makes and ends the surface's EGL context. */
    public interface ContextFactory extends GLSurfaceView.EGLContextFactory {
    }

    public MapGLSurfaceView(Context context) {
        super(context);
    }

    public void setRenderer(final GLRenderer renderer) {
        super.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                renderer.onSurfaceCreated(gl, config);
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                renderer.onSurfaceChanged(gl, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                renderer.onDrawFrame(gl);
            }
        });
    }
}
