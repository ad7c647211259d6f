package app.map.overlay2;

import javax.microedition.khronos.opengles.GL10;

/**
 * Overlay drawn with OpenGL.
 */
public interface RenderableOverlay {
    void draw(GL10 gl);

    void reset();

    void release();

    /**
     * @return true if the point hits the overlay.
     */
    boolean hitTest(float motionX, float motionY);
}
