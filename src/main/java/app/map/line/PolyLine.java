/*
 * Map polyline item that wraps a validated LineOptions and adds per-line state such as selection,
 * range, anchor, visibility and ids. draw rebuilds curved geometry whenever the map scale differs
 * from the last draw, hands the line to the MarkerManager and stores the returned line in
 * LineRegistry under lineId. Bounds are latitude/longitude rectangles in E6 units with top as the
 * largest latitude; range bounds cover points from startIndex on and are cached in
 * options.rangeBounds.
 */
package app.map.line;

import android.graphics.Rect;

import app.util.StringUtils;
import app.map.overlay2.CurveMath;
import app.map.render.overlay.MarkerManager;

import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class PolyLine implements MapItem {
    public LineOptions options;
    /**
     * Guarded by the line lock: setCenter writes it in place and getCenter hands out a copy.
     */
    public final GeoPoint center = new GeoPoint();
    public boolean enabled = true;
    public Range range;
    public MarkerClickListener listener;
    /**
     * -1 means no marker tag; otherwise buildPoints removes the marker with this tag and the
     * registry entry before replacing the geometry.
     */
    public int tagId = -1;
    /**
     * -1 until the first draw; afterwards the map scale at which expandedPoints were last rebuilt.
     */
    public float lastZoom = -1f;
    public GeoPoint anchor;
    public int startIndex;
    /**
     * Taken from options in setOptions and replaceable by setters afterwards; a later setOptions
     * overwrites any replacement.
     */
    public int[] startIndexes;
    public int[] colors;
    public int order;
    public int selectedIndex = -1;
    public long lineId;
    public boolean dirty = false;
    public boolean visible;
    public boolean selected = false;
    public long startTime = -1;
    public ArrayList<RouteSectionWithName> sections = null;
    public boolean boundsCached;

    /**
     * setOptions throws IllegalArgumentException for invalid options, so no line exists without
     * them; the constructor then clears the dirty flag setOptions raised.
     */
    public PolyLine(LineOptions options) {
        setOptions(options);
        dirty = false;
    }

    /**
     * Seeds the extremes from the first point, which must not be null, then skips null points;
     * else-if is enough because left never exceeds right. For E6 points (lat 40000000, lng
     * 116000000) and (lat 39000000, lng 117000000) the result is left 116000000, top 40000000,
     * right 117000000, bottom 39000000.
     */
    private Rect computeBounds(List<GeoPoint> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        GeoPoint first = points.get(0);
        int left = first.getLongitudeE6(), right = first.getLongitudeE6(), top = first.getLatitudeE6(),
                bottom = first.getLatitudeE6();
        int cnt = points.size();
        for (int i = 0; i < cnt;i++) {
            GeoPoint pt = points.get(i);
            if (pt == null) {
                continue;
            }
            int lat = pt.getLatitudeE6(), lng = pt.getLongitudeE6();
            if (lng < left) {
                left = lng;
            } else if (lng > right) {
                right = lng;
            }

            if (lat < bottom) {
                bottom = lat;
            } else if (lat > top) {
                top = lat;
            }
        }
        return new Rect(left, top, right, bottom);
    }

    public boolean isVisible() {
        return visible;
    }
    public boolean isDashed() {
        return options.dashed;
    }
    public boolean isSelected() {
        return selected;
    }
    public boolean isRounded() {
        return options.rounded;
    }
    public boolean isLooped() {
        return options.looped;
    }
    public synchronized boolean isEnabled() {
        return enabled;
    }
    public void resetSelection() {
        this.selectedIndex = -1;
    }
    /**
     * Bounds of points from startIndex up to but not including end; an end at or before startIndex
     * or past the size means the list end, so with 10 points and startIndex 3 both end 3 and end
     * 12 cover indexes 3 to 9. A fresh result is cached in options.rangeBounds; empty points or an
     * invalid startIndex return the cached value.
     */
    public Rect getBoundsUpTo(int end) {
        ArrayList<GeoPoint> points = options.points;
        if (points == null || points.isEmpty()) {
            return options.rangeBounds;
        }
        if (startIndex < 0 || startIndex >= points.size()) {
            return options.rangeBounds;
        }
        if (end <= startIndex || end > points.size()) {
            end = points.size();
        }
        List<GeoPoint> range = points.subList(startIndex, end);
        Rect bounds = computeBounds(range);
        if (bounds != null) {
            options.rangeBounds = bounds;
        }
        return options.rangeBounds;
    }

    /**
     * Scans expandedPoints, not points, so curved lines include their sampled points; the
     * transformer is not used and the result stays in E6 latitude/longitude.
     */
    @Override
    public Rect getBounds(OnMapTransformer transform) {
        if (options != null && options.expandedPoints != null) {
            int top = Integer.MIN_VALUE;
            int bottom = Integer.MAX_VALUE;
            int right = Integer.MIN_VALUE;
            int left = Integer.MAX_VALUE;
            for (GeoPoint point : options.expandedPoints) {
                int lat = point.getLatitudeE6();
                int lng = point.getLongitudeE6();
                if (lat > top) {
                    top = lat;
                }
                if (lat < bottom) {
                    bottom = lat;
                }
                if (lng > right) {
                    right = lng;
                }
                if (lng < left) {
                    left = lng;
                }
            }
            return new Rect(left, top, right, bottom);
        }
        return null;
    }

    public synchronized void clearRange() {
        range = null;
    }
    /**
     * Converts degrees to E6 by multiplying by 1E6 and truncating toward zero: 39.5 becomes
     * 39500000.
     */
    public synchronized void setCenter(double longitude, double latitude) {
        center.setLongitudeE6((int)(longitude * 1E6));
        center.setLatitudeE6((int)(latitude * 1E6));
    }
    /**
     * Values outside 0 to 1 are ignored and the previous alpha stays.
     */
    public void setAlpha(float alpha) {
        if (options != null && alpha >= 0f && alpha <= 1f) {
            options.alpha = alpha;
        }
    }
    /**
     * A new Range is made on each call, so a Range returned earlier by getRange is not changed.
     */
    public synchronized void setRange(int startIn, int endIn, int indexx) {
        range = new Range();
        range.startIndex = startIn;
        range.endIndex = endIn;
        range.index = indexx;
    }
    public void setAnchor(int startIndex, GeoPoint anchor, int order) {
        this.startIndex = startIndex;
        this.anchor = anchor;
        this.order = order;
    }
    /**
     * Only the first call takes effect; this class never resets startTime to -1.
     */
    public void setStartTime(long time) {
        if (this.startTime == -1) {
            this.startTime = time;
        }
    }
    /**
     * buildPoints computes its sample counts through the transformer but runs only on a scale
     * change, so a pan at the same scale reuses the previous expandedPoints. It runs before
     * updateMarker because it may remove this line's registry entry and marker; the result is then
     * put into LineRegistry, replacing any entry with the same lineId.
     */
    @Override
    public synchronized void draw(MarkerManager mgr, OnMapTransformer mt) {
        float zm = mgr.getMapScale();
        if (lastZoom == -1f || lastZoom != zm) {
            lastZoom = zm;
            buildPoints(mgr, mt);
        }
        PolyLine res = mgr.updateMarker(this);
        LineRegistry.putLine(lineId, res);
    }
    /**
     * Replaces the options wholesale and marks the line dirty; colors and startIndexes set earlier
     * through setters are overwritten, and selection state comes from the new options.
     */
    public synchronized void setOptions(LineOptions options) {
        if (options == null) {
            throw new IllegalArgumentException("LineOptions不能为空！");
        }
        if (options.expandedPoints == null || options.expandedPoints.size() < 2) {
            throw new IllegalArgumentException("LineOptions中点的个数不能小于2");
        }
        if (options.startIndexes == null || options.startIndexes.length < 1) {
            throw new IllegalArgumentException("参数startIndexes不能为空!");
        }
        if (options.colors == null || options.colors.length < 1) {
            throw new IllegalArgumentException("参数colors不能为空!");
        }
        this.options = options;
        this.startIndexes = options.startIndexes;
        this.colors = options.colors;
        dirty = true;

        setSelectedIndex(options.initialSelection());
        setSelected(options.isSelected());
    }
    public void setListener(MarkerClickListener listener) {
        this.listener = listener;
    }
    /**
     * All three overloads only set options.textureName and ignore their extra arguments;
     * getTextureName reads this field, while getTexture reads options.texture.
     */
    public synchronized void setTexture(String texture) {
        options.textureName = texture;
    }
    @Deprecated
    public synchronized void setTexture(String texture, int opt) {
        options.textureName = texture;
    }
    @Deprecated
    public synchronized void setTexture(String texture, String path, int opt) {
        options.textureName = texture;
    }
    public void setSections(ArrayList<RouteSectionWithName> sections) {
        this.sections = sections;
    }
    public void setGradient(boolean gradient) {
        options.gradient = gradient;
    }
    /**
     * Replaces only this line's array; getTextureName still reads options.colors.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }
    /**
     * Always false, so MapItemGroup.hitTest never selects a polyline.
     */
    @Override
    public synchronized boolean hitTest(OnMapTransformer mt, float x, float y) {
        //handle line not clickable here.
        return false;
    }
    public float getAlpha() {
        return options.alpha;
    }
    /**
     * Projects the corners (top, left) and (bottom, right) of the E6 bounds with toScreentLocation
     * and truncates the doubles to ints; null when getBounds is null.
     */
    public Rect getScreenBounds(OnMapTransformer mt) {
        Rect latLng = getBounds(mt);
        if (latLng == null) {
            return null;
        }
        GeoPoint min = new GeoPoint(latLng.top, latLng.left);
        GeoPoint max = new GeoPoint(latLng.bottom, latLng.right);
        DoublePoint left = mt.toScreentLocation(min);
        DoublePoint right = mt.toScreentLocation(max);
        return new Rect((int)left.x, (int)left.y, (int)right.x, (int)right.y);
    }
    public void setWidth(float width) {
        options.width = width;
    }
    public void setSelectedIndex(int selected) {
        selectedIndex = selected;
    }
    public void setLineId(long id) {
        lineId = id;
    }
    public void setBoundsCached(boolean cache) {
        boundsCached = cache;
    }
    public void setStartIndexes(int[] indexes) {
        this.startIndexes = indexes;
    }
    public String getTexture() {
        return options.texture;
    }
    public final void setTagId(int tag) {
        tagId = tag;
    }
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getSegmentCount() {
        return options.segmentCount();
    }
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
    public int getSelectedIndex() {
        return selectedIndex;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public long getStartTime() {
        return startTime;
    }
    public void setRounded(boolean rounded) {
        options.rounded = rounded;
    }
    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public GeoPoint getAnchor() {
        return anchor;
    }
    public int getStartIndex() {
        return startIndex;
    }
    public final int getTagId() {
        return tagId;
    }
    public ArrayList<RouteSectionWithName> getSections() {
        return sections;
    }
    /**
     * Same as getBoundsUpTo with the end fixed at the list size: with 6 points and startIndex 2 it
     * covers indexes 2 to 5.
     */
    public Rect getRangeBounds() {
        ArrayList<GeoPoint> points = options.points;
        if (points == null || points.isEmpty()) {
            return options.rangeBounds;
        }
        if (startIndex < 0 || startIndex >= points.size()) {
            return options.rangeBounds;
        }
        List<GeoPoint> range = points.subList(startIndex, points.size());
        Rect bounds = computeBounds(range);
        if (bounds != null) {
            options.rangeBounds = bounds;
        }
        return options.rangeBounds;
    }
    public int getOrder() {
        return order;
    }
    public ArrayList<GeoPoint> getPoints() {
        return options.points;
    }
    public ArrayList<GeoPoint> getExpandedPoints() {
        return options.expandedPoints;
    }
    public long getLineId() {
        return lineId;
    }
    public int[] getColors() {
        return colors;
    }
    public int[] getStartIndexes() {
        return startIndexes;
    }
    public MarkerClickListener getListener() {
        return listener;
    }
    public synchronized GeoPoint getCenter() {
        return new GeoPoint(center);
    }
    public synchronized Range getRange() {
        return range;
    }
    public float getWidth() {
        return options.width;
    }
    public float getElevation() {
        return options.elevation;
    }
    public boolean isGradient() {
        return options.gradient;
    }
    public synchronized boolean isAnimated() {
        return options.animated;
    }
    public boolean isBoundsCached() {
        return boundsCached;
    }

    /**
     * Two fixed values of the first options color select fixed textures and take priority over
     * textureName; otherwise an empty textureName falls back to the default texture.
     */
    public String getTextureName() {
        int[] colors = options.colors;
        if (colors != null && colors.length > 0) {
            if (colors[0] == 0x21) {
                return "color_point_texture.png";
            }
            if (colors[0] == 0x14) {
                return "color_texture_line_v2.png";
            }
        }
        return StringUtils.isEmpty(options.textureName) ? "color_texture.png" : options.textureName;
    }
    /**
     * Leaves expandedPoints unchanged when options are null, the type is neither 2 nor 3, control
     * points are missing, there are fewer than two points, or the total sample count is not
     * positive. computeSegmentLengths fills dt with a count per segment; each segment adds its
     * start point and then smoothPath samples when its count is positive, and the last point is
     * added once at the end.
     */
    private void buildPoints(MarkerManager mgr, OnMapTransformer mt) {
        if (options == null) {
            return;
        }
        // type 2: one control point per segment, type 3: two control points per segment
        int type = options.type;
        if (type != 2
                && type != 3) {
            return;
        }
        List<GeoPoint> cps = options.controlPoints;
        ArrayList<GeoPoint> points = options.points;
        if (cps == null || cps.isEmpty() || points == null || points.size() < 2) {
            return;
        }

        int segments = points.size() - 1;
        int dt[] = new int[segments];
        for(int i = 0; i < segments; i++) {
            dt[i] = 0;
        }
        int total = CurveMath.computeSegmentLengths(points, dt, mt);
        if (total <= 0) {
            return;
        }

        ArrayList<GeoPoint> morePoints = new ArrayList<>(points.size() + total);
        int cnt = cps.size();
        if (options.type == 2) {
            ArrayList<GeoPoint> oneCurvePoints = new ArrayList<>(3);
            // Stops at the shorter of segments and control points; with three points and one
            // control point the middle point is never added.
            for(int i = 0; i < segments && i < cnt; i++) {
                GeoPoint p0 = new GeoPoint(points.get(i));
                GeoPoint p1 = new GeoPoint(cps.get(i));
                GeoPoint p2 = new GeoPoint(points.get(i + 1));

                morePoints.add(points.get(i));
                oneCurvePoints.clear();
                oneCurvePoints.add(p0);
                oneCurvePoints.add(p1);
                oneCurvePoints.add(p2);
                if (dt[i] > 0) {
                    List<GeoPoint> sub = CurveMath.smoothPath(oneCurvePoints, dt[i]);
                    if (sub != null && !sub.isEmpty()) {
                        morePoints.addAll(sub);
                    }
                }
            }

        } else {
            ArrayList<GeoPoint> segPoints = new ArrayList<>(4);
            // Segment i uses control points 2i and 2i+1 and stops at an incomplete pair: with
            // three points and three control points only segment 0 is curved, giving the first
            // point, its samples and the last point.
            for(int i = 0, j = 0; i < segments && j + 1 < cnt; j += 2, i++) {
                GeoPoint p0 = new GeoPoint(points.get(i));
                GeoPoint p1 = new GeoPoint(cps.get(j));
                GeoPoint p2 = new GeoPoint(cps.get(j + 1));
                GeoPoint p3 = new GeoPoint(points.get(i + 1));

                morePoints.add(points.get(i));

                segPoints.clear();
                segPoints.add(p0);
                segPoints.add(p1);
                segPoints.add(p2);
                segPoints.add(p3);
                if (dt[i] > 0) {
                    List<GeoPoint> added = CurveMath.smoothPath(segPoints, dt[i]);
                    if (added != null && !added.isEmpty()) {
                        morePoints.addAll(added);
                    }
                }
            }

        }
        morePoints.add(points.get(points.size() - 1));

        // Runs before expandedPoints is replaced; draw then re-registers the line through
        // updateMarker.
        if (tagId != -1) {
            LineRegistry.removeLine(lineId);
            mgr.removeMarker(tagId);
        }
        options.expandedPoints = morePoints;
    }




    /**
     * Plain holder for the three values of setRange.
     */
    public static class Range {
        public int startIndex;
        public int endIndex;
        public int index;
    }
}
