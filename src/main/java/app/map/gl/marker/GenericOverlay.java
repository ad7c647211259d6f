/*
 * Wraps a target overlay and forwards drawing, hit tests and teardown to it. Subclasses decide
 * loading state and visibility through isLoaded and isVisible4.
 */
package app.map.gl.marker;

import javax.microedition.khronos.opengles.GL10;

/**
 * 泛型扩展
 */
abstract public class GenericOverlay<T extends BaseOverlay> extends BaseOverlay {
    public T target;

    public void setTarget(T target) {
        this.target = target;
    }

    public T getTarget() {
        return target;
    }

    public void draw2(GL10 gl) {
        if(target != null)
            target.draw(gl);
    }

    public boolean hitTest2(float x, float y) {
        boolean hit = false;
        // False when there is no target or when isVisible4 reports hidden.
        if((target != null) && isVisible4()) {
            hit = target.hitTest(x, y);
        }
        return hit;
    }

    @Override
    public void destroy() {
        // dispose runs the target's destroy before this overlay resets itself.
        if(target != null)
            target.dispose();
        reset();
    }

    public abstract boolean isLoaded();

    public abstract boolean isVisible4();
}
