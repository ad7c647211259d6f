/*
 * Contract for map items that can be hit-tested at a screen point, report bounds through a
 * transformer and draw through a marker manager.
 */
package app.map.line;

import android.graphics.Rect;

import app.map.render.overlay.MarkerManager;

import com.didi.map.core.base.OnMapTransformer;

public interface MapItem {
    public boolean hitTest(OnMapTransformer mt, float x, float y);
    public Rect getBounds(OnMapTransformer mt);
    public void draw(MarkerManager mgr, OnMapTransformer mt);

}
