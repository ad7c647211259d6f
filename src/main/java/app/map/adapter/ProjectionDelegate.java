/*
 * Adapts a NaviMap's projection to the MapProjection interface, converting coordinate and point
 * types with CoordinateConverter on the way in and on the way out. The projection is fetched once,
 * when the object is built.
 */
package app.map.adapter;

import android.graphics.PointF;

import com.didi.common.map.model.LatLng;

import app.map.adapter.util.CoordinateConverter;
import app.map.control2.NaviMap;
import app.map.control2.Projection2;
import app.map.overlay.MapProjection;
import app.marker.VisibleRegion2;

public class ProjectionDelegate implements MapProjection {
    public Projection2 projection;
    /**
     * The map must be non-null because it is dereferenced at once. A null projection is tolerated
     * and makes every method return null, or 0 for meters per pixel.
     */
    public ProjectionDelegate(NaviMap map){
        projection = map.getProjection();
    }
    @Override
    public PointF toScreenLocation(LatLng point) {
       if(projection==null)return null;
        // Converts the LatLng to the internal type, projects it, then converts the internal point
        // back to a PointF.
        return CoordinateConverter.toPointF(projection.toScreenLocation(CoordinateConverter.convert(point)));
    }

    @Override
    public LatLng fromScreenLocation(PointF screenPoint) {
      if(projection==null)return null;
        // This is the reverse path: PointF to internal point, unproject, then the internal result
        // to a LatLng.
        return CoordinateConverter.toDidiLatLng(projection.fromScreenLocation(CoordinateConverter.toInternalPoint(screenPoint)));
    }

    @Override
    public VisibleRegion2 getVisibleRegion() {
        if(projection==null)return null;
        return CoordinateConverter.toVisibleRegion(projection.getVisibleRegion());
    }

    @Override
    public double metersPerPixel(double latitude) {
        // 0 is returned when no projection exists, so callers dividing by this value need to check
        // for it.
        if(projection==null)return 0;
       return projection.getMetersPerPixel(latitude);
    }
}
