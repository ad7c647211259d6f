package app.map.departure.circle;

/**
 * MarkerNode represents a marker and its relationship with neighboring markers.
 * It is mainly used for layout adjustment and collision detection.
 */
public class MarkerNode implements Comparable<MarkerNode> {

    /**
     * neighbor is filled in by OverlapResolver while grouping. resolved marks a node whose side
     * was forced by a screen edge.
     */
    public Marker2 marker = null;
    public MarkerNode neighbor = null;
    public boolean resolved = false;

    /**
     * Creates a node wrapper for the given marker.
     *
     * @param m the marker to wrap
     */
    public MarkerNode(Marker2 m) {
        this.marker = m;
    }

    private double xOf(Marker2 m) {
        return m.getScreenX();
    }

    private double yOf(Marker2 m) {
        return m.getScreenY();
    }

    /**
     * Returns the wrapped marker.
     *
     * @return the marker associated with this node
     */
    public Marker2 getMarker() {
        return marker;
    }

    /**
     * Checks whether this marker overlaps with another marker.
     * The check is performed purely based on the marker bounds on screen.
     *
     * @param other the other node to compare with
     * @return {@code true} if the two markers overlap, {@code false} otherwise
     */
    public boolean overlapsWith(MarkerNode other) {
        Marker2 otherMarker = other.getMarker();
        double myX = xOf(marker), myY = yOf(marker);
        double otherX = xOf(otherMarker), otherY = yOf(otherMarker);
        // Treats x and y as box centers: boxes overlap when the center distance is below half the
        // summed sizes. Example: widths 100 and 60 overlap when |dx| < 80.
        return Math.abs(myX - otherX) - (otherMarker.getWidth() + marker.getWidth()) / 2.f < 0
                && Math.abs(myY - otherY) - (otherMarker.getHeight() + marker.getHeight()) / 2.f < 0;
    }

    /**
     * Checks whether this marker overlaps with another marker within a margin.
     *
     * @param other  the other node to compare with
     * @param margin the extra margin around markers
     * @return {@code true} if the two markers are considered overlapping, {@code false} otherwise
     */
    public boolean overlapsWithin(MarkerNode other, double margin) {
        Marker2 otherMarker = other.getMarker();
        double myX = xOf(marker), myY = yOf(marker);
        double myWidth = marker.getWidth(), myHeight = marker.getHeight();

        double otherX = xOf(otherMarker), otherY = yOf(otherMarker);
        double otherWidth = otherMarker.getWidth(), otherHeight = otherMarker.getHeight();

        // Horizontally, x is a left edge: the gap is the distance minus the width of the leftmost
        // box. Example: x 0 and 120, left width 100, gap 20; with margin 10, 20 - 20 = 0 is not
        // below 0, so no overlap. Vertically, 2*margin is added to the half-height test.
        return (myX < otherX ? Math.abs(myX - otherX) - myWidth : Math.abs(myX - otherX) - otherWidth) - 2 * margin < 0
                && Math.abs(myY - otherY) - (otherHeight + myHeight) / 2.f - 2 * margin < 0;
    }

    /**
     * Ascending screen x. Equal x compares as 0.
     */
    @Override
    public int compareTo(MarkerNode another) {
        Marker2 otherMarker = another.getMarker();
        double myX = xOf(marker);
        double otherX = xOf(otherMarker);
        if (myX < otherX) {
            return -1;
        } else if (myX > otherX) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Checks for overlap with the other marker at its position, or with the other
     * marker shifted left by this marker's width.
     */
    public boolean collidesWith(MarkerNode other) {
        Marker2 otherMarker = other.getMarker();
        double myX = xOf(marker), myY = yOf(marker);
        double otherX = xOf(otherMarker), otherY = yOf(otherMarker);

        // The second test repeats the center check with other moved left by this width, as if
        // other's label were flipped to the left.
        return (Math.abs(myX - otherX) - (otherMarker.getWidth() + marker.getWidth()) / 2.f < 0
                && Math.abs(myY - otherY) - (otherMarker.getHeight() + marker.getHeight()) / 2.f < 0)
                || (Math.abs(myX - (otherX - marker.getWidth())) - (otherMarker.getWidth() + marker.getWidth()) / 2.f < 0
                && Math.abs(myY - otherY) - (otherMarker.getHeight() + marker.getHeight()) / 2.f < 0);
    }
}
