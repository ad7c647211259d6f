/*
 * Contract for loading weighted locations once and then returning weighted points for the box
 * between two corners at a given pixel ratio.
 */
package app.map.overlay2;

import com.didi.map.core.point.DoublePoint;

import app.map.overlay3.WeightedLatLng;

import java.util.List;

public interface Clusterer {

    List<WeightedPoint> cluster(DoublePoint doublePointLeftBottom, DoublePoint doublePointRightTop, double pixelRatio);

    void loadPoints(List<WeightedLatLng> weightedLatLngs);
}
