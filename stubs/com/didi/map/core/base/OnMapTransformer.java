// Stand-in for the in-house map engine's screen/geo transformer interface.
package com.didi.map.core.base;

import android.graphics.PointF;

import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;

public interface OnMapTransformer {
    DoublePoint toScreentLocation(GeoPoint point);

    GeoPoint fromScreenLocation(DoublePoint point);

    PointF toGLLocation(GeoPoint point);

    double metersPerPixel(double latitude);
}
