/*
 * Wraps a CameraUpdateData record so callers pass around a single handle. The reference is final,
 * but the record it points to is exposed through a public field and a getter, and its contents can
 * still be changed.
 */
package app.map.control2;

import app.map.control.CameraUpdateData;

/**
 * Defines an update to the positioning of the camera above the map. To obtain 
 * a             {@link CameraUpdate2} object, use the factory methods in {@link CameraUpdateFactory2}.
 */
public final class CameraUpdate2 {
    public final CameraUpdateData updateData;

    public CameraUpdate2(CameraUpdateData updateData) {
        this.updateData = updateData;
    }

    public CameraUpdateData getUpdateData() {
        return updateData;
    }
}
