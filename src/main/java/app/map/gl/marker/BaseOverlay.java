/*
 * Base for map overlays: each instance gets a string id from a shared counter, and dispose
 * delegates to the subclass's destroy.
 */
package app.map.gl.marker;

import app.map.control.PolygonStyle;
import app.map.overlay2.RenderableOverlay;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseOverlay extends PolygonStyle implements RenderableOverlay {
    public static AtomicInteger instanceCounter = new AtomicInteger(1);

    /**
     * The counter starts at 1 and is incremented before use, so the first overlay's id is "2".
     */
    public final String overlayId = String.valueOf(instanceCounter.incrementAndGet());

    public final String getId() {
        return overlayId;
    }

    public void onAttach() {

    }

    public boolean isDraggable() {
        return false;
    }

    public void dispose() {
        destroy();
    }

    public abstract void destroy();
}
