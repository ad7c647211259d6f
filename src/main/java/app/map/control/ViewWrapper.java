/*
 * Holds a MapViewProvider and exposes its View; after clear, or when built with null, getView
 * returns null instead of delegating.
 */
package app.map.control;

import android.view.View;

public class ViewWrapper {
    public MapViewProvider target = null;
    public ViewWrapper(MapViewProvider provider) {
        target = provider;
    }

    public void clear() {
        if (target != null) {
            target = null;
        }
    }

    public View getView() {
        if (target == null) {
            return null;
        } else {
            return target.getView();
        }
    }
}
