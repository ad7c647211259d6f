// Stand-in for the maker's navigation SDK type (not served by any registry): one camera state of
// the auto camera (centre, rotation, scale, route point indexes, the time it is due).
package com.didi.navi.core.auto;

import com.didi.map.outer.model.LatLng;

public class MapAutoCameraDescriptor implements Cloneable {
    public LatLng center;
    public float rotateAngle;
    public float scale;
    public int index = -1;
    public int targetIndex = -1;
    public long endTime;

    @Override
    public MapAutoCameraDescriptor clone() {
        try {
            return (MapAutoCameraDescriptor) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
