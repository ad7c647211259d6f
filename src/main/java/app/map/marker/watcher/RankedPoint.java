/*
 * Holds a route point that can be snapped onto a screen polyline and ordered by where it lands
 * along that line. matchShape converts the coordinate to offset pixels, matches it against the
 * shape, and on success replaces the coordinate with the attached point while storing the segment
 * index and offset; compareRank then orders points by segment index and then by offset. The point
 * can also own a map marker, which releaseMarker removes.
 */
package app.map.marker.watcher;

import androidx.annotation.NonNull;

import android.graphics.Point;

import com.didi.map.core.point.GeoPoint;

import app.map.overlay3.Marker2;
import app.navi.camera.AttachedPointInfo;
import app.navigation.gps.GeometryUtils;
import map.gesture.GeoUtils;

import java.util.List;

public class RankedPoint implements Comparable {
    /** path point  coordinate */
    public GeoPoint coord;
    /** coord index of related polyline */
    public int coorIndex;
    /** offset of the matched point on the polyline */
    public int shapeOffset;
    /** result of polyline matching, -1 until matched */
    public long matchTime = -1;
    /** Hawaii Marker */
    public Marker2 marker;

    public RankedPoint(GeoPoint coord) {
        this.coord = coord;
    }

    public int getShapeOffset() {
        return shapeOffset;
    }

    /**
     * Orders by segment index, then by offset within it: (2, 5) against (2, 9) gives -1 and (3, 0)
     * against (2, 9) gives 1; an unmatched point with index -1 sorts before every matched one.
     */
    public int compareRank(@NonNull RankedPoint r) {

        if (getCoorIndex() > r.getCoorIndex()) {
            return 1;
        } else if (getCoorIndex() == r.getCoorIndex()) {
            if (getShapeOffset() > r.getShapeOffset()) {
                return 1;
            } else if (getShapeOffset() == r.getShapeOffset()) {
                return 0;
            }
        }

        return -1;
    }

    /**
     * matchTime takes the matcher's return value even when no attached point is found; in that
     * case the coordinate is kept and the index becomes -1 with offset 0.
     */
    public RankedPoint matchShape(List<Point> shape) {
        AttachedPointInfo info = new AttachedPointInfo();
        matchTime = GeometryUtils.matchToPolyline(shape, GeoUtils.toOffsetPixel(getCoord()), info);
        if (info.attached != null) {
            coord = info.attached;
            coorIndex = info.prePointIndex;
            shapeOffset = info.index;
        } else {
            coorIndex = -1;
            shapeOffset = 0;
        }
        return this;
    }

    public void setMarker(Marker2 marker) {
        this.marker = marker;
    }

    public GeoPoint getCoord() {
        return coord;
    }

    public long getMatchTime() {
        return matchTime;
    }

    /**
     * Casts the argument, so comparing with anything other than a RankedPoint throws
     * ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object another) {
        return compareRank((RankedPoint) another);
    }

    public int getCoorIndex() {
        return coorIndex;
    }

    public Marker2 getMarker() {
        return marker;
    }

    /**
     * Clears the reference after removal, so a second call does nothing.
     */
    public void releaseMarker() {
        if (marker != null) {
            marker.removeFromMap();
            marker = null;
        }
    }

    @Override
    public String toString() {
        return "coorIndex=" + coorIndex + "\tshapOffset=" + shapeOffset;
    }
}
