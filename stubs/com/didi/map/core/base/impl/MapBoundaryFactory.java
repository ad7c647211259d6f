// Stand-in for the in-house map engine's region boundaries (longitude and latitude in E6). The
// engine's own region data is not here: every boundary is the whole valid coordinate range.
package com.didi.map.core.base.impl;

import android.graphics.Rect;

public final class MapBoundaryFactory {
    private MapBoundaryFactory() {
    }

    public static Rect getBoundary(int type) {
        return new Rect(-180000000, -90000000, 180000000, 90000000);
    }
}
