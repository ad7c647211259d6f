/*
 * Single-method callback that hands a MapController to its implementer.
 */
package e.g.c.map;

import app.sdk.core.map.MapController;

public interface MapCallback {
    void onMapCreated(MapController controller);
}
