/*
 * Wraps a BezierCurve as a TransparentOverlay and forwards only removal and transparency to it.
 * The id, z-index, visibility, click and tag members ignore the target and either return fixed
 * values (null, 0 or false) or do nothing.
 */
package app.map.adapter;

import app.map.overlay.TransparentOverlay;
import app.map.overlay3.BezierCurve;

public class TileOverlayAdapter implements TransparentOverlay {
    public BezierCurve target;

    public TileOverlayAdapter(BezierCurve target) {
        this.target = target;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public void setZIndex(int zIndex) {

    }

    @Override
    public int getZIndex() {
        return 0;
    }

    @Override
    public void setVisible(boolean isVisible) {

    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public void remove() {
		if (target != null) {
			target.remove();
		}
	}

    @Override
    public Object getTag2() {
        return null;
    }

    @Override
    public void setTransparency(float transparency) {
        if (target != null) {
            // The transparency value is passed through unchanged, with no range check here.
            target.setTransparency(transparency);
        }
    }
}
