/*
 * Point quadtree over a fixed rectangle. Each leaf holds its items in a HashSet. When a leaf gets
 * its 51st item and is shallower than depth 40, it splits into four equal children and pushes its
 * items down. Queries visit only nodes whose bounds intersect the box; they take a whole leaf when
 * the box contains it and test each item otherwise. Items are placed by the position they report
 * at insertion, so moving an item afterwards leaves it in its old node.
 */
package app.map.overlay2;

import com.didi.map.core.point.DoublePoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class QuadTree<T extends QuadTree.Positioned> {

    public interface Positioned {

        public DoublePoint getPosition();

    }

    /**
     * At this depth leaves stop splitting and grow without limit.
     */
    public final static int MAX_TREE_DEPTH = 40;
    public final static int MAX_ITEMS_COUNTS = 50;

    public final int depth;
    public final Bounds bounds;
    public List<QuadTree<T>> children = null;
    public Set<T> items;

    public QuadTree(double minX, double maxX, double minY, double maxY) {
        this(new Bounds(minX, maxX, minY, maxY));
    }

    public QuadTree(double minX, double maxX, double minY, double maxY, int level) {
        this(new Bounds(minX, maxX, minY, maxY), level);
    }

    public QuadTree(Bounds bounds) {
        this(bounds, 0);
    }

    public QuadTree(Bounds bounds, int depth) {
        this.bounds = bounds;
        this.depth = depth;
    }

    private void subdivide() {
        // Children go in the order lower-X lower-Y, higher-X lower-Y, lower-X higher-Y, higher-X
        // higher-Y, which matches the index chosen in insertAt.
        this.children = new ArrayList<QuadTree<T>>(4);
        this.children.add((new QuadTree<T>(this.bounds.minX, this.bounds.centerX, this.bounds.minY, this.bounds.centerY, this.depth + 1)));
        this.children.add((new QuadTree<T>(this.bounds.centerX, this.bounds.maxX, this.bounds.minY, this.bounds.centerY, this.depth + 1)));
        this.children.add((new QuadTree<T>(this.bounds.minX, this.bounds.centerX, this.bounds.centerY, this.bounds.maxY, this.depth + 1)));
        this.children.add((new QuadTree<T>(this.bounds.centerX, this.bounds.maxX, this.bounds.centerY, this.bounds.maxY, this.depth + 1)));
        Set<T> clone = this.items;
        // Clearing items first makes insertAt see the new children and send each item down. A
        // child that receives all of them may split again.
        this.items = null;
        Iterator<T> i = clone.iterator();

        while (i.hasNext())
        {
            T item = i.next();
            this.insertAt(item.getPosition().x, item.getPosition().y, item);
        }

    }

    private void insertAt(double x, double y, T item) {
        if (this.children != null) {
            // Points on a center line go to the higher side; with centerX 50 and centerY 50, the
            // point (50, 10) goes to child 1.
            this.children.get(y < this.bounds.centerY ? (x < this.bounds.centerX ? 0 : 1) : (x < this.bounds.centerX ? 2 : 3)).insertAt(x, y, item);
        } else {
            if (this.items == null) {
                this.items = new HashSet<T>();
            }

            this.items.add(item);
            if (this.items.size() > MAX_ITEMS_COUNTS && this.depth < MAX_TREE_DEPTH) {
                this.subdivide();
            }
        }

    }

    private void collect(Bounds bounds, Collection<T> out) {
        if (this.bounds.intersects(bounds)) {
            if (this.children != null) {
                Iterator<QuadTree<T>> i = this.children.iterator();

                while (i.hasNext()) {
                    QuadTree<T> t = i.next();
                    t.collect(bounds, out);
                }
            } else if (this.items != null) {
                Iterator<T> i;
                // A leaf the box fully contains needs no per-item test.
                if (bounds.contains(this.bounds)) {
                    out.addAll(this.items);
                } else {
                    i = this.items.iterator();

                    while (i.hasNext()) {
                            T item = i.next();
                            if (bounds.contains(item.getPosition())) {
                                out.add(item);
                            }
                    }
                }
            }

        }
    }

    public Collection<T> query(Bounds collection) {
        ArrayList<T> result = new ArrayList<T>();
        this.collect(collection, result);
        return result;
    }

    public void insert(T item) {
        DoublePoint point = item.getPosition();
        // Points outside the root bounds are ignored without any signal.
        if (this.bounds.contains(point.x, point.y)) {
            this.insertAt(point.x, point.y, item);
        }
    }

}
