/*
 * Builds a density view of weighted locations for a heat layer. loadPoints projects each
 * latitude/longitude through the layer's projection into world coordinates and stores them in a
 * QuadTree. It also records the largest single weight and the largest weight sum over a 256 by 256
 * grid. cluster then queries the tree with the viewport and merges points that fall in the same
 * square cell, summing their weights. Until loadPoints has run, cluster returns an empty list.
 */
package app.map.overlay2;

import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;

import app.map.overlay3.WeightedLatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PointClusterer implements Clusterer {
    public QuadTree<Item> quadTree = null;
    public HeatTileLayer2 projection;
    public double maxDensity, maxWeight;
    public static int zoomExponent = 4;

    public PointClusterer(HeatTileLayer2 projection) {
        this.projection = projection;
    }

    @Override
    public List<WeightedPoint> cluster(DoublePoint leftBottom, DoublePoint rightTop, double pixelRatio) {
        Map<DoublePair, WeightedPoint> result = new HashMap<DoublePair, WeightedPoint>();
        List<WeightedPoint> out = new ArrayList<WeightedPoint>();
        // Cell side in world units; a pixelRatio of 0.5 gives 20. A pixelRatio above 10 makes it
        // 0, and the % below then throws ArithmeticException.
        int maxRatio = (int) (10 / pixelRatio);
        // Base-2 logarithm of 1/pixelRatio, so 0.5 gives 1 and 0.25 gives 2.
        double zoomFactor = -Math.log(pixelRatio) / Math.log(2);
        double level = maxDensity - maxWeight;
        level /= 20;
        double boundary = (Math.pow(zoomFactor, zoomExponent) / Math.pow(21, zoomExponent - 1) - 0.2) * level;
        double threshold = maxWeight + boundary;
        int i = threshold < maxWeight ? -1 : threshold == maxWeight ? 0 : 1;
        Collection<Item> list = null;
        if (quadTree != null) {
            // Bounds takes minX, maxX, minY, maxY, so rightTop.y is passed as the minimum Y.
            list = quadTree.query(new Bounds(leftBottom.x, rightTop.x, rightTop.y, leftBottom.y));
            double weight;
            int itemPtX, itemPtY;
            DoublePair displayKey;
            WeightedPoint outPoint;
            int points;
            for (Item entry : list) {
                Item item = entry;
                weight = item.getWeight();
                displayKey = new DoublePair();
                DoublePoint itemDoublePt = item.getPosition();
                itemPtX = (int) itemDoublePt.x;
                itemPtY = (int) itemDoublePt.y;
                points = maxRatio / 2;
                // 按网格对齐到格子中心
                displayKey.first = itemPtX - itemPtX % maxRatio + points;
                displayKey.second = itemPtY - itemPtY % maxRatio + points;
                outPoint = result.get(displayKey);
                // The same WeightedPoint sits in both the map and the list, so weight added
                // through the map also shows in the returned list.
                if (outPoint == null) {
                    WeightedPoint point = new WeightedPoint(displayKey, weight);
                    result.put(displayKey, point);
                    out.add(point);
                } else {
                    outPoint.setWeight(outPoint.getWeight() + weight);
                }

            }
        }
        return out;
    }

    @Override
    public void loadPoints(List<WeightedLatLng> weightedPoints) {
        if (weightedPoints == null) {
            return;
        }
        maxWeight = 0;
        // The tree covers the square from 0 to 2.68435456E08 on both axes; insert skips points
        // outside it.
        quadTree = new QuadTree<>(0, 2.68435456E08, 0, 2.68435456E08);
        float[][] zoom = new float[256][256];
        Iterator<WeightedLatLng> it = weightedPoints.iterator();
        while (it.hasNext()) {
            WeightedLatLng weightedLatLng = it.next();
            LatLng location = weightedLatLng.getLocation();
            // Latitude and longitude go in as integer millionths of a degree, truncated toward
            // zero.
            GeoPoint geoPoint = new GeoPoint((int) (location.latitude * 1e6),
                    (int) (location.longitude * 1e6));
            DoublePoint point = projection.getProjection().toWorldPoint(geoPoint);
            double weight = weightedLatLng.getWeight();
            quadTree.insert(new Item(point, weight));
            if (weight > maxWeight) {
                maxWeight = weight;
            }
            double x = point.x, y = point.y;
            double size = (double) 1048576;
            // 256 cells of 1048576 make up the tree's side. Clamping puts points outside that
            // square into edge cells, so they are counted here even though the tree dropped them.
            zoom[Math.min(Math.max((int) (x / size), 0), 255)][Math.min(Math.max((int) (y / size), 0), 255)] += weight;
        }
        for (int c = 0; c < 256; c++) {
            for (int r = 0; r < 256; ++r) {
                if (zoom[c][r] > maxDensity) {
                    maxDensity = zoom[c][r];
                }
            }
        }
    }

    public static class Item implements QuadTree.Positioned {
        public DoublePoint position;
        public double weight;

        public Item(DoublePoint position, double weight) {
            this.position = position;
            this.weight = weight;
        }

        @Override
        public DoublePoint getPosition() {
            // Returns a copy, so callers cannot move the stored point.
            return new DoublePoint(position.x, position.y);
        }

        public double getWeight() {
            return weight;
        }
    }

}
