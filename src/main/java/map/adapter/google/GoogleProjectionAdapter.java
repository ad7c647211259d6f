/*
 * Converts between the app's LatLng/PointF types and Google screen points through the map's
 * current projection, and estimates ground meters per screen pixel. The projection is fetched
 * fresh on every call, so results follow camera moves.
 */
package map.adapter.google;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import com.didi.common.map.model.LatLng;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.SphericalUtil;

import app.map.convert.MapConverter;
import app.marker.VisibleRegion2;
import app.map.overlay.MapProjection;

/**
 * Google projection adapter
 */
public class GoogleProjectionAdapter implements MapProjection {

    public com.google.android.gms.maps.GoogleMap map;
    /**
     * Optional; without it metersPerPixel divides by a width of 1080.
     */
    public Context context;

    public GoogleProjectionAdapter(com.google.android.gms.maps.GoogleMap map) {

        this.map = map;
    }

    public GoogleProjectionAdapter(com.google.android.gms.maps.GoogleMap map,Context context) {

        this.map = map;
        this.context=context;
    }

    @Override
    public PointF toScreenLocation(LatLng ll) {

        com.google.android.gms.maps.Projection projection = map.getProjection();
        return MapConverter.toPointF(
                projection.toScreenLocation(
                        MapConverter.toGoogleLatLng(ll)
                )
        );
    }

    @Override
    public LatLng fromScreenLocation(PointF point) {

        com.google.android.gms.maps.Projection projection = map.getProjection();
        return MapConverter.toMapLatLng(
                projection.fromScreenLocation(
                        MapConverter.toPoint(point)
                )
        );
    }

    @Override
    public VisibleRegion2 getVisibleRegion() {

        com.google.android.gms.maps.Projection projection = map.getProjection();
        return MapConverter.toVisibleRegion(projection.getVisibleRegion());
    }

    /**
     * Measures the great-circle distance between the far-left and far-right corners of the visible
     * region and divides it by the display width in pixels. Example: 2160 m across a 1080-pixel
     * display gives 2.0. Returns -1 when there is no map.
     */
    @Override
    public double metersPerPixel(double distance) {
        if (map == null) {
            return -1;
        }
        int w = 1080;
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics(); // 获取屏宽高
            w = dm.widthPixels;
        }
        Projection projection = map.getProjection();
        VisibleRegion visibleRegion = projection.getVisibleRegion();
        com.google.android.gms.maps.model.LatLng leftLatlng = new com.google.android.gms.maps.model.LatLng(visibleRegion.farLeft.latitude,
                visibleRegion.farLeft.longitude);
        com.google.android.gms.maps.model.LatLng rightLatlng = new com.google.android.gms.maps.model.LatLng(visibleRegion.farRight.latitude,
                visibleRegion.farRight.longitude);
        double number = SphericalUtil.computeDistanceBetween(leftLatlng, rightLatlng);
        return  number / w;
    }
}
