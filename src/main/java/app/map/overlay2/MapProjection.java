/*
 * Converts microdegree geographic points to Mercator world coordinates on a 256·2^20 square, and
 * divides points by the camera's current zoom scale.
 */
package app.map.overlay2;

import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.overlay.MapOverlayView;

import app.map.render.overlay.MapCamera;

/**
 * <p><b>Description:</b> map projection <br>
 */
public class MapProjection {
    /**
     * 2 << 19 is 2^20, so the world is 268,435,456 units wide.
     */
    public double worldSize = (256 * (2 << 19));
    public double pixelsPerDegree; // number of pixels per degree
    public double pixelsPerRadian; // number of pixels per radian
    public double halfWorld;
    public MapOverlayView mapView;
    public MapCamera camera;
    public MapProjection(MapOverlayView mapView) {
        this.halfWorld = 0.5 * worldSize;
        this.pixelsPerDegree = worldSize / 360.0;
        this.pixelsPerRadian = worldSize / (Math.PI * 2);
        this.mapView=mapView;
        camera=mapView.getMap().getCamera();
    }

    public double currentScale(){
        return scaleForZoom(camera.getZoomLevel());
    }

    public double scaleForZoom(int zoom){
        double scale =0;
        // The scale is 2^zoom / 2^20: zoom 18 gives 0.25 and zoom 20 gives 1.
        scale=1<<zoom;
        scale/=1024*1024;
        return scale;
    }

    public DoublePoint toMapScale(DoublePoint point){
        double ratio=currentScale();

        DoublePoint doublePoint=new DoublePoint();
        // At zoom 18 the point (256, 512) becomes (1024, 2048).
        doublePoint.x=point.x/ratio;
        doublePoint.y=point.y/ratio;
        return doublePoint;
    }

    public DoublePoint toWorldPoint(GeoPoint point){
        double siny,x,y;
        if(point!=null) {
            // The latitude is turned into radians, and clamping its sine to ±0.9999 keeps the log
            // finite near the poles. (0,0) maps to the centre (134217728, 134217728), y grows
            // northward, and a null point gives (0,0).
            siny=Math.min(Math.max(Math.sin(point.getLatitudeE6()/1e6 * 0.017453292519943295), -.9999),.9999);
            x=halfWorld + point.getLongitudeE6()/1e6 * pixelsPerDegree;
            y=halfWorld + 0.5 * Math.log((1+siny)/(1-siny)) * pixelsPerRadian;
        }else{
            x=y=0;
        }
        return new DoublePoint(x,y);
    }

    public MapCamera getCamera() {
        return camera ;
    }
}
