/*
 * Resolves overlaps between map pins by flipping pins to the other side and by hiding lower-ranked
 * RecommendPins. resolveAll runs placeGroups first: it wraps items in LayoutNode objects, sorts
 * them by selection and weight, chains overlapping nodes into groups and has resolveGroup assign
 * sides, then calls apply on every item if anything changed. Unless FenceController reports fence
 * absorbing, arrangeByWeight then sorts fresh nodes the opposite way and removes the marker of
 * each RecommendPin that overlaps an earlier node in that order. flipOverlapping is a separate
 * one-dimensional pass over a sorted list.
 */
package e.g.j.i.l.layout;

import map.fence.FenceController;
import app.map.pin.recommend.LayoutItem;
import app.map.pin.recommend.LayoutNode;
import app.map.pin.recommend.RecommendPin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 重叠图钉布局处理类，实现重叠时候的左右翻转、重叠时取较高权重图钉布局
 *
 */
public class OverlapResolver {

    /**
     * Margin for arrangeByWeight; overlapsWithMargin subtracts it twice per axis, so pins must be
     * 20 units further apart than the plain test asks to keep their markers.
     */
    public static final double SPACING = 10.0;
    
    /**
     * 左右翻转的一维解决方法
     */
    public static void flipOverlapping(List<LayoutItem> layoutItems) {
        
        // A null or empty list is left untouched; otherwise the sort below reorders the caller's
        // own list.
        if (layoutItems==null || layoutItems.isEmpty())
            return;
        
        // sort by the items' natural order
        Collections.sort(layoutItems);
        
        LayoutItem lastItem = null;
        
        // Each item is tested only against the item just before it, so a run of overlapping items
        // alternates normal, flipped, normal; an item that overlaps nothing keeps its direction.
        for (LayoutItem item : layoutItems) {
            
            // overlapping check
            if (lastItem!=null && overlaps(lastItem,item)){
                
                // conflicted against a normal sitting item
                if (lastItem.getDirection()==LayoutItem.DIRECTION_NORMAL) {
                    item.setDirection(LayoutItem.DIRECTION_FLIPPED);
                }
                
                // conflicted against a flipped one
                else {
                    item.setDirection(LayoutItem.DIRECTION_NORMAL);
                }                
            }

            lastItem = item;
        }
    }
    
    /**
     * 先按组左右翻转处理重叠，再按权重处理重叠的图钉
     */
    public static void resolveAll(List<LayoutItem> layoutItems, int mapWidth) {
        placeGroups(layoutItems, mapWidth);
        
        if (!FenceController.isFenceAbsorbing()) {
            arrangeByWeight(layoutItems);
        }
    }
    
    /**
     * 两个图钉的中心距离是否小于前一个的半宽和半高
     */
    public static boolean overlaps(LayoutItem a, LayoutItem b) {

        // Asymmetric, because only a's half width and half height are used: a 40 wide and b 10
        // wide with centers 15 apart gives 15 < 20, true, while overlaps(b, a) checks 15 < 5,
        // false.
        return (Math.abs(a.getCenterX() - b.getCenterX()) < a.getWidth() / 2)
                && (Math.abs(a.getCenterY() - b.getCenterY()) < a.getHeight() / 2);
    }
    
    /**
     * 重叠的时候只保留权重较高的，权重低的先去掉图钉
     */
    public static void arrangeByWeight(List<LayoutItem> nodes) {
        
        if (nodes==null || nodes.isEmpty())
            return;
        
        List<LayoutItem> list = nodes;
        
        // wrap and initialize
        List<LayoutNode> monitor = new ArrayList<LayoutNode>();
        for (LayoutItem item : list) {
            monitor.add(new LayoutNode(item));
        }
        
        // sort by departure weight
        Collections.sort(monitor, new Comparator<LayoutNode>(){

            // Selected pins sort first, then higher departure weight; a pair where either item is
            // not a RecommendPin compares equal and keeps its list order, since Collections.sort
            // is stable.
            @Override
            public int compare(LayoutNode t0, LayoutNode t1) {
                
                LayoutItem t0Item = t0.getItem();
                LayoutItem t1Item = t1.getItem();
                
                if ((t0Item instanceof RecommendPin) && (t1Item instanceof RecommendPin)) {
                    
                    RecommendPin rp1 = (RecommendPin) t1Item;
                    
                    if (rp1.isSelected()) {
                        return 1;
                    }
                    RecommendPin rp0 = (RecommendPin) t0Item;
                    if (rp0.isSelected()) {
                        return -1;
                    }
                    if (rp0.getDeparture().base_info.weight > rp1.getDeparture().base_info.weight) {
                        return -1;
                    }
                    if (rp0.getDeparture().base_info.weight < rp1.getDeparture().base_info.weight) {
                        return 1;
                    }
                }
                
                return 0;
            }
        });
        
        // Each node, in priority order, is compared with every later node using SPACING; each
        // later match joins its group and loses its marker if it is a RecommendPin. A node whose
        // marker was removed still takes its own turn and can remove later ones.
        for (int i=0; i<monitor.size(); i++) {
            
            List<LayoutNode> overlappingGroup = new ArrayList<LayoutNode>();            
            LayoutNode meNode = monitor.get(i);            
            overlappingGroup.add(meNode);
            
            if (meNode.neighbor==null) {
                
                for (int j=i+1; j<monitor.size(); j++) {
                    
                    LayoutNode anothNode = monitor.get(j);                    
                    if (anothNode.neighbor==null && meNode.overlapsWithMargin(anothNode,SPACING)) {
                        
                        // Only the first node of a group gets a neighbor, and it ends up pointing
                        // at the last match.
                        meNode.neighbor = anothNode;
                        overlappingGroup.add(anothNode);
                    }
                }
            }
            
            // group resolving
            if (overlappingGroup.size()>1) {
                
                for (int k=1; k<overlappingGroup.size(); k++) {
                    
                    LayoutItem item = overlappingGroup.get(k).getItem();
                   
                    if (item instanceof RecommendPin) {
                        
                        RecommendPin rp = (RecommendPin) item;
                        rp.removeMarker();
                    }
                }
            }
        }
    }
    
    /**
     * math 2D overlapping
     */
    public static void placeGroups(List<LayoutItem> layoutItems, int mapWidth) {
    
        // check
        if (layoutItems==null || layoutItems.isEmpty()) {
            
            return;
        }
        
        List<LayoutItem> list = layoutItems;

        // wrap and initialize
        List<LayoutNode> monitor = new ArrayList<LayoutNode>();
        for (LayoutItem item : list) {
            monitor.add(new LayoutNode(item));
        }

        // sort by departure weight
        Collections.sort(monitor, new Comparator<LayoutNode>(){

            // Reverse of the order in arrangeByWeight: lower departure weight first and selected
            // pins last; pairs that are not both RecommendPins again compare equal.
            @Override
            public int compare(LayoutNode t0, LayoutNode t1) {
                
                LayoutItem t0Item = t0.getItem();
                LayoutItem t1Item = t1.getItem();
                
                if ((t0Item instanceof RecommendPin) && (t1Item instanceof RecommendPin)) {
                    
                    RecommendPin rp1 = (RecommendPin) t1Item;
                    
                    if (rp1.isSelected()) {
                        return -1;
                    }
                    RecommendPin rp0 = (RecommendPin) t0Item;
                    if (rp0.isSelected()) {
                        return 1;
                    }
                    if (rp0.getDeparture().base_info.weight > rp1.getDeparture().base_info.weight) {
                        return 1;
                    }
                    if (rp0.getDeparture().base_info.weight < rp1.getDeparture().base_info.weight) {
                        return -1;
                    }
                }
                
                return 0;
            }
        });

        boolean groupOverlapped = false;

        // Every node that starts a group goes to resolveGroup, even with no overlaps, so a lone
        // pin still gets the border checks.
        for (int i=0; i<monitor.size(); i++) 
        {
            List<LayoutNode> overlappingGroup = new ArrayList<LayoutNode>();            
            LayoutNode meNode = monitor.get(i);            
            overlappingGroup.add(meNode);
            
            // only nodes that are not chained to a neighbor yet start a group
            if (meNode.neighbor==null) {
                
                for (int j=i+1; j<monitor.size(); j++) {
                    
                    LayoutNode anothNode = monitor.get(j);                    
                    // Builds a chain: each match becomes meNode, so later candidates are tested
                    // against the newest member, not the first. Members before the last get a
                    // neighbor and are then skipped; the last keeps a null neighbor and can start
                    // a group of its own.
                    if (anothNode.neighbor==null && anothNode.overlapsWithMargin(meNode,0)) {
                        
                        meNode.neighbor = anothNode;
                        overlappingGroup.add(anothNode);
                        meNode = anothNode;
                    }
                }
            
                // group resolving
                groupOverlapped |= resolveGroup(overlappingGroup, mapWidth);
            }
        }

        // Once any group reports a border flip or collision, apply runs on every item, not only
        // those in changed groups.
        if (groupOverlapped) {

            for (LayoutNode ln : monitor) {

                ln.getItem().apply();
            }
        }
    }

    public static boolean resolveGroup(List<LayoutNode> group, int mapWidth) {

        // Caps the loop at group.size()+1 passes: the count drops before each pass and is checked
        // after it, so a group of 2 runs at most 3. The cap is what ends a persistent collision,
        // since every collision found counts as a swap, even between two locked nodes.
        int maxLoopCount = group.size()+1;
        boolean groupOverlapped = false;
        int swaps;
        
        do 
        {
            maxLoopCount--;
            
            LayoutNode previousNode = null;
            swaps = 0;

            // <-- forward iterating -->
            for (LayoutNode currentNode : group) {

                LayoutItem currentItem = currentNode.getItem();

                // if overflows the left border then swap
                if (!currentNode.placed && currentItem.getCenterX() < 0) {

                    currentNode.getItem().setSide(1);
                    swaps += 1;
                    currentNode.placed = true;

                    groupOverlapped = true;
                }
                
                if (!currentNode.placed) {
                    
                    double right = currentItem.getCenterX() + currentItem.getWidth();
                    
                    // if overflows the right border then swap
                    if (right > mapWidth) {
                        currentNode.getItem().setSide(0);
                        swaps += 1;
                        currentNode.placed = true;
                        groupOverlapped = true;
                    }
                }
                
                // collison check
                if (previousNode!=null && previousNode.overlapsWithMargin(currentNode,0)) {
                    
                    // A locked current node stays put, so the previous node switches sides: side 0
                    // if its direction is not normal, side 1 if it is; when both are locked,
                    // neither moves.
                    if (currentNode.placed) {
                        
                        // ** two items are all locked, just skip
                        if (previousNode.placed) {
                            
                            previousNode.placed = true;
                        }
                        
                        // ** flip the previous one to the other side
                        else if (previousNode.getItem().getDirection()!=LayoutItem.DIRECTION_NORMAL) {
                            
                            previousNode.getItem().setSide(0);
                        }
                        
                        else {
                            previousNode.getItem().setSide(1);
                        }
                    }
                    
                    else {
                    
                        // Current is not locked: a locked previous keeps its side and current goes
                        // to the other one; otherwise previous goes to side 0 and current to side 1.
                        if (previousNode.placed) {
                            currentNode.getItem().setSide(previousNode.getItem().getDirection()!=LayoutItem.DIRECTION_NORMAL ? 0 : 1);
                        }
                        else {
                            previousNode.getItem().setSide(0);
                            currentNode.getItem().setSide(1);
                        }
                    }
                    
                    swaps += 1;
                    groupOverlapped = true;
                }
                
                previousNode = currentNode;
            }
            
        } while (swaps > 0 && maxLoopCount > 0);

        return groupOverlapped;
    }
}
