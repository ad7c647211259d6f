/*
 * Mutable public-field settings that a line reads. startIndexes and colors describe its segments,
 * and segmentCount counts them from startIndexes alone.
 */
package app.map.line;

import android.graphics.Rect;

import com.didi.map.core.point.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The geometry and style of a {@link PolyLine}: its points (with curve control points for types 2
 * and 3), the colored segments starting at startIndexes, and how it is drawn.
 */
public class LineOptions {
    public ArrayList<GeoPoint> points;
    /** The points with each curve sampled in; the line is drawn through these. */
    public ArrayList<GeoPoint> expandedPoints;
    /**
     * Read in segment order: one per segment for type 2, two for type 3.
     */
    public List<GeoPoint> controlPoints;
    /** 2: one control point per segment; 3: two. */
    public int type;
    public int[] startIndexes;
    public int[] colors;
    public float width;
    /**
     * Opaque by default; every other number starts at zero and every flag at false.
     */
    public float alpha = 1.0f;
    public float elevation;
    public boolean dashed;
    public boolean rounded;
    public boolean looped;
    public boolean gradient;
    public boolean animated;
    public String texture;
    public String textureName;
    /** The bounds of the points last asked for, cached by the line. */
    public Rect rangeBounds;
    public int selectedIndex;
    public boolean selected;

    public int initialSelection() {
        return selectedIndex;
    }

    public boolean isSelected() {
        return selected;
    }

    /** How many colored segments the line has. */
    public int segmentCount() {
        // A null startIndexes counts as zero segments instead of throwing.
        return startIndexes == null ? 0 : startIndexes.length;
    }
}
