/*
 * Places departure labels on the screen: picks which side each label faces and removes the ones
 * that still collide. resolveAll runs resolveDirectionsWithin, which orders the markers by
 * priority and chains overlapping markers into groups. resolveGroup then turns labels away from
 * the screen edges and from each other through setDirection, and every marker is applied if
 * anything changed. resolveDirections then keeps the highest-priority marker of each crowded
 * cluster and removes the others. resolveOverlaps is a simpler single pass that flips sides
 * directly with updateDirection. MarkerNode neighbor and resolved flags live only for one call,
 * because the nodes are created fresh each time.
 */
package app.map.departure.layout;

import app.map.departure.circle.DepartureMarker;
import app.map.departure.circle.Marker2;
import app.map.departure.circle.MarkerNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Resolves overlaps between departure markers by adjusting marker directions.
 * The algorithm sorts markers horizontally and checks for intersections,
 * then flips directions to reduce visual overlap.
 */
public class OverlapResolver {
    /**
     * Screen-space margin. overlapsWithin doubles it, so labels closer than 20 count as
     * overlapping.
     */
    public static final double OVERLAP_MARGIN = 10;

    /**
     * Sorts the caller's list in place by left edge. Each marker that overlaps the marker to its
     * left takes the opposite side, and updateDirection rebuilds it at once.
     */
    public static void resolveOverlaps(List<Marker2> markers) {
        if (null == markers || markers.isEmpty()) {
            return;
        }
        Collections.sort(markers);
        Marker2 prev = null;
        for (Marker2 marker : markers) {
            if (null != prev && overlaps(prev, marker)) {
                marker.updateDirection(prev.getDirection() == Marker2.DIRECTION_LEFT
                        ? Marker2.DIRECTION_RIGHT : Marker2.DIRECTION_LEFT);
            }
            prev = marker;
        }
    }

    public static void resolveAll(List<Marker2> markers, int screenWidth) {
        // Sides are settled and labels rebuilt first, so the removal pass tests the final label
        // boxes.
        resolveDirectionsWithin(markers, screenWidth);
        resolveDirections(markers);
    }

    /**
     * Checks whether two markers overlap in screen coordinates.
     *
     * @param a the first marker
     * @param b the second marker
     * @return {@code true} if the bounding boxes overlap, {@code false} otherwise
     */
    public static boolean overlaps(Marker2 a, Marker2 b) {
        // Only a's size is used, so the test is not symmetric; for example, a width of 200 and dx
        // of 120 is no overlap, because 120 >= 100.
        double dx = Math.abs(a.getScreenX() - b.getScreenX());
        if (dx >= a.getWidth() / 2.0f) {
            return false;
        }
        double dy = Math.abs(a.getScreenY() - b.getScreenY());
        return dy < a.getHeight() / 2.0f;
    }

    /**
     * Removes markers that overlap a higher-priority marker.
     *
     * @param departureMarkers the markers to check; may be {@code null} or empty
     */
    public static void resolveDirections(List<Marker2> departureMarkers) {
        if (null == departureMarkers || departureMarkers.isEmpty()) {
            return;
        }
        ArrayList<MarkerNode> nodes = new ArrayList<MarkerNode>();
        for (Marker2 marker : departureMarkers) {
            nodes.add(new MarkerNode(marker));
        }
        // Selected markers come first, then higher weight first. Two DepartureMarkers need
        // departureInfo set for the weight comparison.
        Collections.sort(nodes, new Comparator<MarkerNode>() {
            public int compare(MarkerNode lhs, MarkerNode rhs) {
                Marker2 lm = lhs.getMarker();
                Marker2 rm = rhs.getMarker();
                if (lm instanceof DepartureMarker && rm instanceof DepartureMarker) {
                    if (((DepartureMarker) rm).isSelected()) {
                        return 1;
                    }
                    if (((DepartureMarker) lm).isSelected()) {
                        return -1;
                    }
                    if (((DepartureMarker) lm).getDepartureInfo().weight > ((DepartureMarker) rm).getDepartureInfo().weight) {
                        return -1;
                    } else if (((DepartureMarker) lm).getDepartureInfo().weight < ((DepartureMarker) rm).getDepartureInfo().weight) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
                return 0;
            }
        });
        // Each unclaimed node claims the later unclaimed nodes within the margin of itself.
        // Claimed nodes start no scan of their own, and the first node in order always survives.
        for (int i = 0; i < nodes.size(); ++i) {
            List<MarkerNode> sublist = new ArrayList<MarkerNode>();
            MarkerNode node = nodes.get(i);
            sublist.add(node);
            if (null == node.neighbor) {
                for (int j = i + 1; j < nodes.size(); ++j) {
                    MarkerNode subsequentNode = nodes.get(j);
                    if (null != subsequentNode.neighbor) {
                        continue;
                    }
                    if (node.overlapsWithin(subsequentNode, OVERLAP_MARGIN)) {
                        subsequentNode.neighbor = node;
                        sublist.add(subsequentNode);
                    }
                }
            }
            if (sublist.size() > 1) {
                // Claimed markers are taken off the map with their ripple stopped, but they stay
                // in the caller's list.
                for (int k = 1; k < sublist.size(); ++k) {
                    Marker2 m = sublist.get(k).getMarker();
                    if (m instanceof DepartureMarker) {
                        ((DepartureMarker) m).removeMarker();
                    }
                }
            }
        }
    }

    /**
     * Resolves overlaps within the visible screen area and adjusts marker directions.
     *
     * @param markers the markers to adjust; may be {@code null} or empty
     * @param width   the screen width in pixels
     */
    public static void resolveDirectionsWithin(List<Marker2> markers, int width) {
        if (null == markers || markers.isEmpty()) {
            return;
        }
        ArrayList<MarkerNode> nodes = new ArrayList<MarkerNode>();
        for (Marker2 marker : markers) {
            nodes.add(new MarkerNode(marker));
        }
        // Reverse of resolveDirections: lowest weight first and selected last.
        Collections.sort(nodes, new Comparator<MarkerNode>() {
            @Override
            public int compare(MarkerNode lhs, MarkerNode rhs) {
                Marker2 lm = lhs.getMarker();
                Marker2 rm = rhs.getMarker();
                if (lm instanceof DepartureMarker && rm instanceof DepartureMarker) {
                    if (((DepartureMarker) rm).isSelected()) {
                        return -1;
                    }
                    if (((DepartureMarker) lm).isSelected()) {
                        return 1;
                    }
                    if (((DepartureMarker) lm).getDepartureInfo().weight > ((DepartureMarker) rm).getDepartureInfo().weight) {
                        return 1;
                    } else if (((DepartureMarker) lm).getDepartureInfo().weight < ((DepartureMarker) rm).getDepartureInfo().weight) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
                return 0;
            }
        });
        boolean refreshed = false;
        for (int i = 0; i < nodes.size(); ++i) {
            List<MarkerNode> sublist = new ArrayList<MarkerNode>();
            MarkerNode node = nodes.get(i);
            sublist.add(node);
            // Each match becomes the new node, so later markers are tested against the last one
            // added and form a chain. neighbor is set on each chain member except the last, so
            // only those members are skipped later.
            if (null == node.neighbor) {
                for (int j = i + 1; j < nodes.size(); ++j) {
                    MarkerNode subsequentNode = nodes.get(j);
                    if (null != subsequentNode.neighbor) {
                        continue;
                    }
                    if (subsequentNode.overlapsWithin(node, 0)) {
                        node.neighbor = subsequentNode;
                        sublist.add(subsequentNode);
                        node = subsequentNode;
                    }
                }
                // Only sides are changed here; labels are redrawn after every group is done.
                refreshed |= resolveGroup(sublist, width);
            }
        }

        // apply() rebuilds only markers whose side differs from the one their label was built
        // with.
        if (refreshed) {
            for (MarkerNode n : nodes) {
                n.getMarker().apply();
            }
        }
    }

    /**
     * Runs passes until one makes no change, with at most nodes.size()+1 passes; for three nodes
     * nTimes goes 4→3→2→1→0, so four passes. An overlap that persists counts as a change each pass
     * and uses up that cap. setDirection immediately moves a DepartureMarker's getScreenX, so each
     * pass sees the new boxes.
     */
    public static boolean resolveGroup(List<MarkerNode> nodes, int width) {
        boolean refreshed = false;
        int nTimes = nodes.size() + 1, changes;
        do {
            --nTimes;
            changes = 0;
            MarkerNode leftNeighbor = null;
            for (MarkerNode node : nodes) {
                Marker2 marker = node.getMarker();
                // A label cut off on the left is turned right and marked resolved, so later passes
                // will not move it again.
                if (!node.resolved && marker.getScreenX() < 0) {
                    node.getMarker().setDirection(Marker2.DIRECTION_RIGHT);
                    ++changes;
                    node.resolved = true;
                    refreshed = true;
                }
                // A label past the right edge of width is turned left and fixed in the same way.
                if (!node.resolved && marker.getScreenX() + marker.getWidth() > width) {
                    node.getMarker().setDirection(Marker2.DIRECTION_LEFT);
                    node.resolved = true;
                    ++changes;
                    refreshed = true;
                }
                // For an overlapping adjacent pair: if neither marker is fixed, they are pushed
                // apart (left one left, right one right). If only the right one is fixed, the left
                // one flips side.
                if (null != leftNeighbor && leftNeighbor.overlapsWithin(node, 0)) {
                    if (node.resolved) {
                        if (leftNeighbor.resolved) {
                            leftNeighbor.resolved = true;
                        } else {
                            if (leftNeighbor.getMarker().getDirection() != Marker2.DIRECTION_LEFT) {
                                leftNeighbor.getMarker().setDirection(Marker2.DIRECTION_LEFT);
                            } else {
                                leftNeighbor.getMarker().setDirection(Marker2.DIRECTION_RIGHT);
                            }
                        }
                    } else {
                        leftNeighbor.getMarker().setDirection(Marker2.DIRECTION_LEFT);
                        node.getMarker().setDirection(Marker2.DIRECTION_RIGHT);
                    }
                    ++changes;
                    refreshed = true;
                }
                leftNeighbor = node;
            }
        } while (changes > 0 && nTimes > 0);
        return refreshed;
    }
}
