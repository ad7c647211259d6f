/*
 * Arranges recommend markers that crowd each other on the map. arrangeAll first runs sortAndApply,
 * which chains nodes that isNear at distance 0.0 and sets directions through assignDirections,
 * then calls apply when anything changed. It then runs sortAndMerge, unless the fence absorb state
 * is on and model is not 1; that step removes lower-ranked recommend markers within mergeDistance
 * of a higher-ranked one. Each pass wraps every marker in new MarkerNode objects and reorders only
 * RecommendMarker entries through sortRecommendNodes.
 */
package app.recommend.sort;

import map.poi.recommend.MapMarker;
import map.poi.recommend.MarkerNode;
import map.poi.recommend.RecommendMarker;
import station.fence.FenceOverlay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecommendSorter {

    /** 推荐点合并距离 */
    public static final double mergeDistance = 10.0;

    /**
     * 推荐点重叠时需要的排序
     */
    public static void sortAndMerge(List<MapMarker> sourceMarkers) {
        // Null or empty input does nothing.
        if (sourceMarkers == null || sourceMarkers.isEmpty()) return;
        List<MarkerNode> sortMarkerList = new ArrayList<>();
        for (MapMarker marker : sourceMarkers) {
            MarkerNode node = new MarkerNode(marker);
            sortMarkerList.add(node);
        }
        // Selected marker first, then higher weight first.
        sortRecommendNodes(sortMarkerList, new Comparator<MarkerNode>() {
            @Override
            public int compare(MarkerNode o1, MarkerNode o2) {
                MapMarker m1 = o1.getMarker();
                MapMarker m2 = o2.getMarker();
                if (m1 instanceof RecommendMarker && m2 instanceof RecommendMarker) {
                    boolean h1 = ((RecommendMarker) m1).isHighlighted();
                    boolean h2 = ((RecommendMarker) m2).isHighlighted();
                    if (h1 != h2) {
                        return h1 ? -1 : 1;
                    }
                    if (((RecommendMarker) m1).getPoiInfo().base_info.weight > ((RecommendMarker) m2).getPoiInfo().base_info.weight) {
                        return -1;
                    } else if (((RecommendMarker) m1).getPoiInfo().base_info.weight < ((RecommendMarker) m2).getPoiInfo().base_info.weight) {
                        return 1;
                    }
                }
                return 0;
            }
        });

        // After the sort, the first node of each group is the highlighted or highest-weight one,
        // and that node keeps its marker. For example, with A (weight 5), B (3) and C (1), where B
        // and C lie within mergeDistance of A, A groups both, and B and C get removeMarker.
        for (int i = 0; i < sortMarkerList.size(); i++) {
            List<MarkerNode> nearMarkerList = new ArrayList<>();
            MarkerNode markerNode = sortMarkerList.get(i);
            nearMarkerList.add(markerNode);

            // Later nodes not yet in any group that lie within mergeDistance of this node join
            // its group, unless this node was itself grouped already. next ends up pointing at
            // the last node joined.
            if (markerNode.next == null && !markerNode.visited) {
                for (int j = i + 1; j < sortMarkerList.size(); j++) {
                    MarkerNode markerNodeNext = sortMarkerList.get(j);
                    if (markerNodeNext.next == null && !markerNodeNext.visited && markerNode.isNear(markerNodeNext, mergeDistance)) {
                        markerNode.next = markerNodeNext;
                        markerNodeNext.visited = true;
                        nearMarkerList.add(markerNodeNext);
                    }
                }
            }

            // Every group member after the first loses its marker; non-recommend markers in a
            // group are left alone.
            if (nearMarkerList.size() > 1) {
                for (int m = 1; m < nearMarkerList.size(); m++) {
                    MarkerNode markerNodeNext = nearMarkerList.get(m);
                    MapMarker nextMapMarker = markerNodeNext.getMarker();
                    if (nextMapMarker instanceof RecommendMarker){
                        ((RecommendMarker) nextMapMarker).removeMarker();
                    }
                }
            }
        }

    }

    /**
     * marker屏幕展示方向
     *
     * @param sourceMarkers
     * @param screenW
     */
    public static void sortAndApply(List<MapMarker> sourceMarkers, int screenW) {
        if (sourceMarkers == null || sourceMarkers.isEmpty()) return;
        List<MarkerNode> sortMarkerList = new ArrayList<>();
        for (MapMarker item : sourceMarkers) {
            MarkerNode node = new MarkerNode(item);
            sortMarkerList.add(node);
        }
        // Ascending order, the reverse of sortAndMerge: non-highlighted before highlighted, then
        // lower weight first.
        sortRecommendNodes(sortMarkerList, new Comparator<MarkerNode>() {
            @Override
            public int compare(MarkerNode o1, MarkerNode o2) {
                MapMarker m1 = o1.getMarker();
                MapMarker m2 = o2.getMarker();
                if (m1 instanceof RecommendMarker && m2 instanceof RecommendMarker) {
                    boolean h1 = ((RecommendMarker) m1).isHighlighted();
                    boolean h2 = ((RecommendMarker) m2).isHighlighted();
                    if (h1 != h2) {
                        return h1 ? 1 : -1;
                    }
                    if(((RecommendMarker) m1).getPoiInfo().base_info.weight > ((RecommendMarker) m2).getPoiInfo().base_info.weight){
                        return 1;
                    }else if(((RecommendMarker) m1).getPoiInfo().base_info.weight < ((RecommendMarker) m2).getPoiInfo().base_info.weight){
                        return -1;
                    }
                }
                return 0;
            }
        });

        boolean resort = false;
        for (int i = 0; i < sortMarkerList.size(); ++i) {
            List<MarkerNode> nearMarkerList = new ArrayList<>();
            MarkerNode markerNode = sortMarkerList.get(i);
            nearMarkerList.add(markerNode);
            // Only a node that has not linked forward starts a group. Each match becomes the new
            // markerNode, so later nodes are tested against the last one joined and the group
            // forms a chain. For example, if A touches B and B touches C but A does not touch C,
            // the chain is A, B, C.
            if (markerNode.next == null) {
                for (int j = i + 1; j < sortMarkerList.size(); ++j) {
                    MarkerNode markerNextNode = sortMarkerList.get(j);
                    if (markerNextNode.next == null && markerNextNode.isNear(markerNode, 0.0d)) {
                        markerNode.next = markerNextNode;
                        nearMarkerList.add(markerNextNode);
                        markerNode = markerNextNode;
                    }
                }
                // Every group, even a single node, goes through assignDirections, and resort
                // records whether any group changed.
                resort |= assignDirections(nearMarkerList, screenW);
            }
        }

        // apply runs on every marker, in sorted node order, only when at least one direction
        // changed.
        if (resort) {
            for (MarkerNode it : sortMarkerList) {
                it.getMarker().apply();
            }
        }
    }

    /**
     * Sorts only the RecommendMarker nodes, within the positions they already hold; other markers
     * keep their positions.
     */
    private static void sortRecommendNodes(List<MarkerNode> nodes, Comparator<MarkerNode> comparator) {
        List<MarkerNode> recommendNodes = new ArrayList<>();
        for (MarkerNode node : nodes) {
            if (node.getMarker() instanceof RecommendMarker) {
                recommendNodes.add(node);
            }
        }
        Collections.sort(recommendNodes, comparator);
        // For example, [R(w1), M, R(w5)] sorted by sortAndMerge's comparator becomes [R(w5), M,
        // R(w1)], and the non-recommend M keeps index 1.
        int r = 0;
        for (int k = 0; k < nodes.size(); k++) {
            if (nodes.get(k).getMarker() instanceof RecommendMarker) {
                nodes.set(k, recommendNodes.get(r++));
            }
        }
    }

    /**
     * 自由化图标展示排序
     * @param markers
     */
    public static void arrangeAll(final List<MapMarker> markers, int screenW, int model) {
        sortAndApply(markers, screenW);
        if (!FenceOverlay.isAbsorbFence() || model == 1){
            sortAndMerge(markers);
        }
    }

    /**
     * 调整超出屏幕或相互重叠的marker的展示方向，返回是否有改动
     *
     * @param markerNodes
     * @param screenW
     */
    public static boolean assignDirections(List<MarkerNode> markerNodes, int screenW) {
        boolean resort = false;
        // times starts at size + 1 and the pre-decrement runs the body for size down to 0, so a
        // group of 3 gets at most 4 passes.
        int times = markerNodes.size() + 1;
        while (--times >= 0) {
            int effect = 0;
            MarkerNode pre = null;
            for (MarkerNode markerNode : markerNodes) {
                MapMarker mapMarker = markerNode.getMarker();
                // A node starting left of x = 0 gets direction 1, and one extending past screenW
                // gets direction 0. visited then stops these edge checks from firing again for
                // that node.
                if (!markerNode.visited && mapMarker.getScreenX() < 0) {
                    markerNode.getMarker().setDirection(1);
                    ++effect;
                    markerNode.visited = true;
                    resort = true;
                }
                if (!markerNode.visited && (mapMarker.getScreenX() + mapMarker.getWidth() > screenW)) {
                    markerNode.getMarker().setDirection(0);
                    ++effect;
                    markerNode.visited = true;
                    resort = true;
                }
                // For neighbours that isNear at 0.0: if the current node is visited and the
                // previous is not, the previous direction flips between 0 and 1. If the current
                // node is not visited, the previous gets 0 and the current gets 1. Each such pair
                // counts as an effect, so a lasting overlap keeps the loop running to the pass
                // limit.
                if (pre != null && pre.isNear(markerNode, 0.0d)) {
                    if (markerNode.visited) {
                        if (pre.visited) {
                            pre.visited = true;
                        } else if (pre.getMarker().getDirection() != 0) { // overlaps: flip the previous marker
                            pre.getMarker().setDirection(0);
                        } else {
                            pre.getMarker().setDirection(1);
                        }
                    } else {
                        pre.getMarker().setDirection(0);
                        markerNode.getMarker().setDirection(1);
                    }
                    ++effect;
                    resort = true;
                }
                pre = markerNode;
            }
            // A pass with no edge or overlap action ends the loop early.
            if (effect == 0) {
                break;
            }
        }
        return resort;
    }
}
