/*
 * Wraps one LayoutItem for the overlap resolver and answers box questions about two wrapped items,
 * reading centers, widths and heights at call time. Nodes order by center x. They also carry two
 * fields the resolver writes: a neighbor link that chains overlapping nodes into groups, and a
 * placed flag that locks a node's side once it is chosen.
 */
package app.map.pin.recommend;

/**
 * LayoutNode是在重叠布局中辅助计算使用的类，它包含了自身的信息，
 * 以及与LayoutItem在重叠情况下左右排列组件的信息，无需额外使用list结构来记录掩盖与被掩盖的组件
 */
public class LayoutNode implements Comparable<LayoutNode> {
    
    public LayoutItem item = null;
    /**
     * Null until a grouping pass links this node to a later overlapping node; a non-null value
     * stops the node from starting or joining another group in that pass.
     */
    public LayoutNode neighbor = null;
    
    // boolean flag whether this item has a fixed position
    public boolean placed = false;

    public LayoutNode(LayoutItem item) {
        this.item = item;
    }
    
    private double centerX(LayoutItem layoutItem) {
        return layoutItem.getCenterX();
    }

    private double centerY(LayoutItem layoutItem) {
        return layoutItem.getCenterY();
    }
    
    public LayoutItem getItem() {
        return item;
    }

    /**
     * Plain box test on center distances: true only when |dx| < (wa+wb)/2 and |dy| < (ha+hb)/2, so
     * boxes that exactly touch do not overlap, and swapping the two nodes gives the same result.
     */
    public boolean overlaps(LayoutNode other) {
        
        LayoutItem ma = other.getItem();
        LayoutItem mb = getItem();
        
        boolean result = false;
        
        double ax = centerX(ma);
        double ay = centerY(ma);
        
        double bx = centerX(mb);
        double by = centerY(mb);
        
        double absValue = Math.abs(ax-bx) - (ma.getWidth()+mb.getWidth())/2;
        
        if (absValue < 0) {
            
            absValue = Math.abs(ay-by) - (ma.getHeight()+mb.getHeight())/2;
            
            if (absValue < 0) {
                
                result = true;
            }
        }
        
        return result;
    }

    /**
     * 检查有没有碰撞
     * @param margin  给碰撞检测加余量
     * @return true：有碰撞；false，无碰撞
     */
    public boolean overlapsWithMargin(LayoutNode other, double margin) {
        
        LayoutItem ma = other.getItem();
        LayoutItem mb = getItem();
        
        boolean result = false;
        
        // The x test here subtracts the full width of whichever node lies to the left, with this
        // node counted as the right one on ties, then twice the margin; e.g. this at x=100 and
        // other at x=60 with width 50 gives 40-50=-10, and margin 10 makes it -30, a hit. The y
        // test uses half the summed heights, also minus twice the margin.
        double ax = centerX(mb);
        double ay = centerY(mb);
        double aw = mb.getWidth();
        double ah = mb.getHeight();
        
        double bx = centerX(ma);
        double by = centerY(ma);
        double bw = ma.getWidth();
        double bh = ma.getHeight();
        // <--------------- 碰撞在x方向的检测 -------------->
        // (中心距离减去左边节点的宽度)
        double intersectedWidth = 0;
        
        // 本节点在右，邻居在左
        if (ax >= bx) {
            // 中心距离减去邻居的宽度
            intersectedWidth = Math.abs(ax - bx) - bw;
        } 
        // 本节点在左，邻居在右
        else {
            intersectedWidth = Math.abs(ax - bx) - aw;
        }
        
        // 余量
        intersectedWidth -= margin *2;
        
        if (intersectedWidth < 0) {
            
            // <--------------- 碰撞在y方向的检测 -------------->
            double verticalSpacing = Math.abs(ay-by) - (ah+bh)/2;
            verticalSpacing -= margin *2;
            
            if (verticalSpacing < 0) {
                
                result = true;
            }
        }        
        return result;
    }

    
    /**
     * Orders by center x only, ascending; equal x gives 0 whatever the y or size.
     */
    @Override
    public int compareTo(LayoutNode another) {
        
        LayoutItem mAn = another.getItem();
        LayoutItem mMe = getItem();
        
        double anX = centerX(mAn);
        double meX = centerX(mMe);
        
        if (meX < anX)
            return -1;
        
        else if (meX > anX)
            return 1;
        
        return 0;
    }
    
    /**
     * 检测是否有碰撞，或者对方左移本节点宽度后仍有碰撞
     */
    public boolean collidesOrFitsLeft(LayoutNode other) {
            
            LayoutItem ma = other.getItem();
            LayoutItem mb = getItem();
            
            double ax = centerX(ma);
            double ay = centerY(ma);
            
            double bx = centerX(mb);
            double by = centerY(mb);
            
            double absValue = Math.abs(ax-bx) - (ma.getWidth()+mb.getWidth())/2;
            
            // collision?
            if (absValue < 0 && (Math.abs(ay-by) - (ma.getHeight()+mb.getHeight())/2 < 0)) {
                
                return true;
            }
            
            // Repeats the x test with the other node's center moved left by this node's width;
            // with this at x=100, other at x=130 and both 40 wide: |100-(130-40)| - 40 = -30, a
            // hit if y also overlaps.
            absValue = Math.abs(bx-(ax-mb.getWidth())) - (ma.getWidth()+mb.getWidth())/2;
            
            // still colliding when the other is shifted left by this node's width?
            if (absValue < 0 && (Math.abs(ay-by) - (ma.getHeight()+mb.getHeight())/2 < 0)) {
                
                return true;
            }
            
            return false;
    }
}
