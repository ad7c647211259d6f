/*
 * Arranges marker labels on the map so that nearby ones do not cover each other. Each pass wraps
 * the markers in MarkerCollider objects, sorts them by selection and weight, and groups colliders
 * that lie within a distance by setting their next field. resolveOverlapsWithBounds flips label
 * directions inside each group, keeps labels inside the screen width and then applies the result
 * to the markers, while resolveByWeight hides the later members of each group. layoutOverlaps runs
 * these passes in that order and skips the weight pass when an absorb fence exists.
 */
package map.label.layout;

import e.g.v.s.g.fence.FenceOverlay;
import recommend.departure.marker.MarkerCollider;
import recommend.departure.marker.MarkerItem;
import recommend.departure.marker.RecommendMarker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class OverlapResolver {

    /**
     * This is the distance passed to isWithin when resolveByWeight groups markers; the bounds pass
     * uses 0 instead.
     */
    public static final double ADSORB_DISTANCE = 10.0D;

    public static void alternateOverlapDirection(List<MarkerItem> list) {
        MarkerItem last;
        if (list == null || list.isEmpty()) {
            return;
        }
        // Sorting uses the natural order of MarkerItem, so the adjacent list entries are the pairs
        // compared below.
        Collections.sort(list);
        Iterator<MarkerItem> iterator = list.iterator();
        MarkerItem current = null;
        while (iterator.hasNext()) {
            last = current;
            current = iterator.next();
            if (last != null) {
                boolean overlap = overlaps(last, current);
                if (overlap) {
                    // Each overlapping marker takes the opposite direction of the one before it,
                    // so a run of overlapping markers alternates 0, 1, 0; any previous direction
                    // other than 0 yields 0.
                    current.changeDirection(last.getDirection() == 0 ? 1 : 0);
                }
            }
        }
    }

    /**
     * 标签避让
     */
    public static void layoutOverlaps(List<MarkerItem> markers, int mapWidth) {
        resolveOverlapsWithBounds(markers, mapWidth);
        // When an absorb fence is present, no marker is hidden and only directions and bounds
        // change.
        if (!FenceOverlay.hasAbsorbFence()) {
            resolveByWeight(markers);
        }
    }

    public static boolean overlaps(MarkerItem markerItem, MarkerItem markerItem2) {
        // Centre distances are checked against half of the first marker's width and height only,
        // so swapping the arguments can change the result; width 100 and height 40 with offsets 40
        // and 10 overlap, since 40 < 50 and 10 < 20.
        return Math.abs(markerItem.getScreenX() - markerItem2.getScreenX()) < markerItem.getWidth() / 2.0F && Math.abs(markerItem.getScreenY() - markerItem2.getScreenY()) < markerItem.getHeight() / 2.0F;
    }

    public static void resolveByWeight(List<MarkerItem> marker) {
        if (marker == null || marker.isEmpty()) {
            return;
        }
        ArrayList<MarkerCollider> markerColliderArrayList = new ArrayList<>();
        for (MarkerItem convert : marker) {
            markerColliderArrayList.add(new MarkerCollider(convert));
        }
        // selected marker first, then higher weight first
        Collections.sort(markerColliderArrayList, new Comparator<MarkerCollider>() {

            @Override
            public int compare(MarkerCollider markerCollider, MarkerCollider markerCollider2) {
                MarkerItem markerItem = markerCollider.getMarker();
                MarkerItem markerItem2 = markerCollider2.getMarker();
                // Pairs that are not both RecommendMarker compare as equal.
                if (markerItem instanceof RecommendMarker && markerItem2 instanceof RecommendMarker) {
                    if (((RecommendMarker) markerItem2).isSelected()) {
                        return 1;
                    }
                    if (((RecommendMarker) markerItem).isSelected()) {
                        return -1;
                    }
                    if (((RecommendMarker) markerItem).getDepartureInfo().base_info.weight > ((RecommendMarker) markerItem2).getDepartureInfo().base_info.weight) {
                        return -1;
                    }
                    if (((RecommendMarker) markerItem).getDepartureInfo().base_info.weight < ((RecommendMarker) markerItem2).getDepartureInfo().base_info.weight) {
                        return 1;
                    }
                }
                return 0;
            }
        });
        for (int i = 0; i < markerColliderArrayList.size(); i++) {
            ArrayList arrayList = new ArrayList();
            MarkerCollider markerCollider = markerColliderArrayList.get(i);
            arrayList.add(markerCollider);
            // A collider already used as a group head, with next set, starts no new group.
            // Otherwise every later collider that has no next and lies within ADSORB_DISTANCE
            // joins it, and next ends up pointing at the last one found.
            if (markerCollider.next == null) {
                for (int j = i + 1; j < markerColliderArrayList.size(); j++) {
                    MarkerCollider markerCollider2 = (MarkerCollider) markerColliderArrayList.get(j);
                    if (markerCollider2.next == null && markerCollider.isWithin(markerCollider2, ADSORB_DISTANCE)) {
                        // Only the head gets next set; members keep next null, so a member can
                        // later head a group of its own or join another one.
                        markerCollider.next = markerCollider2;
                        arrayList.add(markerCollider2);
                    }
                }
            }
            // every marker of the group except the first one is cleared
            if (arrayList.size() > 1) {
                for (int k = 1; k < arrayList.size(); k++) {
                    MarkerItem markerItem = ((MarkerCollider) arrayList.get(k)).getMarker();
                    if (markerItem instanceof RecommendMarker) {
                        ((RecommendMarker) markerItem).clearMarkerAndSensing();
                    }
                }
            }
        }
    }

    public static void resolveOverlapsWithBounds(List<MarkerItem> markers, int mapWidth) {
        if (markers == null || markers.isEmpty()) {
            return;
        }
        boolean changed = false;
        ArrayList<MarkerCollider> colliders = new ArrayList<>();
        for (MarkerItem marker : markers) {
            colliders.add(new MarkerCollider(marker));
        }

        // selected marker last, then lower weight first
        Collections.sort(colliders, new Comparator<MarkerCollider>() {

            @Override
            public int compare(MarkerCollider markerCollider, MarkerCollider markerCollider2) {
                MarkerItem markerItem = markerCollider.getMarker();
                MarkerItem markerItem2 = markerCollider2.getMarker();
                if (markerItem instanceof RecommendMarker && markerItem2 instanceof RecommendMarker) {
                    // Selected markers sort after the rest and lower weights come first, the
                    // reverse of the order in resolveByWeight, so each chain below starts from its
                    // least weighted marker.
                    if (((RecommendMarker) markerItem2).isSelected()) {
                        return -1;
                    }
                    if (((RecommendMarker) markerItem).isSelected()) {
                        return 1;
                    }
                    if (((RecommendMarker) markerItem).getDepartureInfo().base_info.weight > ((RecommendMarker) markerItem2).getDepartureInfo().base_info.weight) {
                        return 1;
                    }
                    if (((RecommendMarker) markerItem).getDepartureInfo().base_info.weight < ((RecommendMarker) markerItem2).getDepartureInfo().base_info.weight) {
                        return -1;
                    }
                }
                return 0;
            }
        });
        for (int i = 0; i < colliders.size(); i++) {
            List<MarkerCollider> collidersList = new ArrayList<>();
            MarkerCollider markerCollider = colliders.get(i);
            collidersList.add(markerCollider);
            // Colliders that an earlier chain has linked past are skipped entirely. A chain grows
            // from its newest member, so each candidate must lie within zero distance of that
            // member rather than of the head.
            if (markerCollider.next == null) {
                for (int j = i + 1; j < colliders.size(); j++) {
                    MarkerCollider next = colliders.get(j);
                    if (next.next != null
                            || !next.isWithin(markerCollider, 0.0D)) {
                        continue;
                    }
                    markerCollider.next = next;
                    collidersList.add(next);
                    // Advancing the cursor sets next on every member except the last, which can
                    // later start a chain of its own.
                    markerCollider = next;
                }
                // This runs even for a single-member chain, so a lone marker still gets its
                // screen-edge check.
                boolean flag = placeWithinBounds(collidersList, mapWidth);
                changed |= flag;
            }
        }
        // apply is called on every marker, changed or not, but only when at least one chain
        // reported a change.
        if (changed) {
            for (MarkerCollider markerCollider : colliders) {
                markerCollider.getMarker().apply();
            }
        }
    }

    /**
     * Returns whether anything was adjusted. The overlapped flags it sets stay on the colliders,
     * so each collider is moved off a screen edge at most once.
     */
    public static boolean placeWithinBounds(List<MarkerCollider> list, int mapWidth) {
        MarkerCollider prev;
        int k;
        // count starts one above the size, so a chain of 3 runs at most 4 rounds; k counts the
        // adjustments made in the current round.
        int count = list.size() + 1;
        boolean changed = false;
        // repeat until nothing changes, at most list.size() + 1 rounds
        do {
            count--;
            prev = null;
            k = 0;
            for (MarkerCollider current : list) {
                MarkerItem markerItem = current.getMarker();
                // A label starting left of x 0 gets direction 1, and one whose x plus width passes
                // mapWidth gets direction 0, as with x 950 and width 100 on a map 1000 wide;
                // either case marks it overlapped.
                if (!current.overlapped && markerItem.getScreenX() < 0.0d) {
                    current.getMarker().setDirection(1);
                    changed = true;
                    k++;
                    current.overlapped = true;
                }
                if (!current.overlapped) {
                    if ((markerItem.getScreenX() + ((double) markerItem.getWidth())) > ((double) mapWidth)) {
                        current.getMarker().setDirection(0);
                        changed = true;
                        k++;
                        current.overlapped = true;
                    }
                }
                if (prev != null) {
                    // For touching neighbours where current is pinned at an edge, prev switches
                    // between 0 and 1, and nothing changes if prev is pinned too; otherwise prev
                    // gets 0 and current gets 1.
                    if (prev.isWithin(current, 0.0d)) {
                        if (current.overlapped) {
                            if (prev.overlapped) {
                                prev.overlapped = true;
                            } else if (prev.getMarker().getDirection() != 0) {
                                prev.getMarker().setDirection(0);
                            } else {
                                prev.getMarker().setDirection(1);
                            }
                        } else {
                            prev.getMarker().setDirection(0);
                            current.getMarker().setDirection(1);
                        }
                        // Every touching pair counts as a change, so rounds continue while
                        // neighbours still touch, up to the round limit.
                        k++;
                        changed = true;
                    }
                }
                prev = current;
            }
        } while (k > 0 && count > 0);
        return changed;
    }
}
