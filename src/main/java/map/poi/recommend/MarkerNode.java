/*
 * Wraps a MapMarker in a singly linked node with a visited flag and provides geometric tests
 * between two markers' screen boxes. It offers a centre-based overlap test, a padded nearness
 * test, and a collision test that also tries the other marker shifted left. Nodes order by screen
 * X, so a list of them can be sorted left to right before the tests run.
 */
package map.poi.recommend;

public class MarkerNode implements Comparable<MarkerNode> {

    public MapMarker marker = null;
    public MarkerNode next = null;
    public boolean visited = false;

    public MarkerNode(MapMarker marker) {
        this.marker = marker;
    }

    public MapMarker getMarker() {
        return marker;
    }

    private double yOf(MapMarker marker) {
        return marker.getScreenY();
    }

    private double xOf(MapMarker marker) {
        return marker.getScreenX();
    }

    /**
     * True only when the boxes intersect on both axes, treating each screen point as a box centre.
     * The tests are strict, so touching edges do not count: x 0 and 30 with widths 40 and 20 give
     * 30 - 30 = 0, which is not below zero.
     */
    public boolean overlaps(MarkerNode cmpNode) {
        MapMarker cmpMarker = cmpNode.getMarker();
        double x = xOf(marker);
        double y = yOf(marker);
        double cmpX = xOf(cmpMarker);
        double cmpY = yOf(cmpMarker);

        return Math.abs(x - cmpX) - (marker.getWidth() + cmpMarker.getWidth()) / 2.0f < 0
                && Math.abs(y - cmpY) - (marker.getHeight() + cmpMarker.getHeight()) / 2.0f < 0;
    }

    /**
     * Unlike overlaps, the horizontal limit is the width of whichever marker lies further left,
     * not half the summed widths. Both axes widen by twice the padding.
     */
    public boolean isNear(MarkerNode cmpNode, double padding) {
        MapMarker cmpMarker = cmpNode.getMarker();
        double x = xOf(marker);
        double y = yOf(marker);
        double cx = xOf(cmpMarker);
        double cy = yOf(cmpMarker);
        double width = marker.getWidth();
        double height = marker.getHeight();
        double cwidth = cmpMarker.getWidth();
        double cheight = cmpMarker.getHeight();

        boolean isXOverlap;
        if (x < cx) {
            // Equal x falls to the else branch and uses the other marker's width.
            isXOverlap = (Math.abs(x - cx) - width - 2 * padding < 0);
        } else {
            isXOverlap = (Math.abs(x - cx) - cwidth - 2 * padding < 0);
        }

        boolean isYOverlap = (Math.abs(y - cy) - (height + cheight) / 2 - 2 * padding < 0);
        return isXOverlap && isYOverlap;

    }

    /**
     * Orders by screen X only; equal X gives 0, and Y is ignored.
     */
    @Override
    public int compareTo(MarkerNode entry) {
        MapMarker cmpMarker = entry.getMarker();
        double x = xOf(marker);
        double cmpX = xOf(cmpMarker);
        return x < cmpX ? -1 : (x > cmpX ? 1 : 0);
    }

    /**
     * First runs the plain overlap test. If that fails, it repeats the test with the other
     * marker's x moved left by this marker's width, keeping the same vertical check.
     */
    public boolean collides(MarkerNode cmpNode) {
        MapMarker cmpMarker = cmpNode.getMarker();
        double x = xOf(marker);
        double y = yOf(marker);
        double cmpX = xOf(cmpMarker);
        double cmpY = yOf(cmpMarker);

        boolean collision = Math.abs(x - cmpX) - (marker.getWidth() + cmpMarker.getWidth()) / 2.0f < 0
                && Math.abs(y - cmpY) - (marker.getHeight() + cmpMarker.getHeight()) / 2.0f < 0;
        if (collision) {
            return true;
        }
        collision = Math.abs(x - (cmpX - marker.getWidth())) - (marker.getWidth() + cmpMarker.getWidth()) / 2.0f < 0
                && Math.abs(y - cmpY) - (marker.getHeight() + cmpMarker.getHeight()) / 2.0f < 0;
        return collision;
    }
}
