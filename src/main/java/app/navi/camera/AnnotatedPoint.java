/*
 * Pairs a map point with a title; WebpPreloader uses that title as the image key.
 */
package app.navi.camera;

import com.didi.map.core.point.GeoPoint;

public class AnnotatedPoint {
    public GeoPoint point;
    public String title;
}
