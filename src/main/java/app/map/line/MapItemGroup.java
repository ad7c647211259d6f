/*
 * Composite map item that holds an ordered list of children and stands in for them as one item.
 * Drawing takes two passes: draw paints the children that are not PolyLines and drawLines paints
 * only PolyLines, each painting the selected item of its kind last so it lies on top. hitTest
 * tries the children round-robin, starting after the last hit, and reports the first match to the
 * listener with the layer. Other methods lock on the group.
 */
package app.map.line;

import android.graphics.Rect;

import app.map.render.overlay.MarkerManager;

import com.didi.map.core.base.OnMapTransformer;

import java.util.ArrayList;
import java.util.List;

public abstract class MapItemGroup<T extends GenericBox<E>, E extends MapItem> implements MapItem {
    /**
     * Null until the first add or a non-empty setItems; setItems with empty input resets it to
     * null.
     */
    public ArrayList<E> items;
    public T layer;
    public SelectionListener<E> listener;
    /**
     * Index of the last child that passed hitTest, -1 before any hit, so repeated taps on
     * overlapping items cycle through them.
     */
    public int hitIndex = -1;
    public int selectedIndex = -1;
    public synchronized int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Unions child bounds taking top as the largest and bottom as the smallest value, as in
     * PolyLine's latitude rectangles: (10,50,20,40) and (5,60,15,45) as left,top,right,bottom give
     * (5,60,20,40). The first non-null child Rect is widened in place and returned.
     */
    @Override
    public synchronized Rect getBounds(OnMapTransformer mt) {
        if (items == null || items.size() == 0) {
            return null;
        }
        Rect bounds = null, b;
        for (int i = 0, n = items.size(); i < n; i++) {
            E item = items.get(i);
            b = item.getBounds(mt);
            if (b == null) {
                continue;
            }
            if (bounds == null) {
                bounds = b;
            } else {
                bounds.left = Math.min(bounds.left, b.left);
                bounds.top = Math.max(bounds.top, b.top);
                bounds.right = Math.max(bounds.right, b.right);
                bounds.bottom = Math.min(bounds.bottom, b.bottom);
            }
        }
        return bounds;
    }

    public synchronized E getItem(int index) {
        if (items == null || index < 0) {
            return null;
        }
        if (items.size() <= index) {
            return null;
        }
        return items.get(index);
    }

    @Override
    public synchronized void draw(MarkerManager mgr, OnMapTransformer mt) {
        int sel = getSelectedIndex();
        int cnt = size();
        //draw unselected items that are not lines
        for(int i = 0; i < cnt; i++) {
            if (sel == i) {
                continue;
            }
            E item = getItem(i);
            if (item == null) {
                continue;
            }
            if (item instanceof PolyLine) {
                continue;
            }
            item.draw(mgr, mt);
        }
        //draw selected item.
        E selected = getSelectedItem();
        if (selected != null && !(selected instanceof PolyLine)) {
            selected.draw(mgr, mt);
        }
    }
    public synchronized void add(E item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
    }
    /**
     * Copies the elements into the group's own list; null or empty input drops the list, so size
     * becomes 0.
     */
    public synchronized void setItems(List<E> items) {
        if (items != null && items.size() > 0) {
            if (this.items == null) {
                this.items = new ArrayList<>(items.size());
            } else {
                this.items.clear();
            }
            this.items.addAll(items);
        } else {
            this.items = null;
        }
    }

    /**
     * The unlocked null check is only a quick exit; the list is checked again and copied under the
     * lock, and the children and listener then run without it. With three items and hitIndex 1 the
     * loop tries indexes 2, 0, 1; an empty copy skips the loop, so the modulo never divides by
     * zero.
     */
    @Override
    public boolean hitTest(OnMapTransformer mt, float x, float y) {
        if (items == null) {
            return false;
        }
        List<E> dup;
        synchronized (this) {
            if (items == null) {
                return false;
            }
            dup = new ArrayList<>(items.size());
            dup.addAll(items);
        }
        int cnt = dup.size();
        for(int i = 0; i < cnt; i++) {
            int index = (hitIndex + i + 1) % cnt;
            E item = dup.get(index);
            if (item.hitTest(mt, x, y)) {
                hitIndex = index;
                if (listener != null) {
                    listener.onSelected(layer, item, index);
                }
                return true;
            }
        }
        return false;
    }
    public synchronized E getSelectedItem() {
        E selected = null;
        if (items != null && selectedIndex >= 0) {
            if (items.size() > selectedIndex) {
                selected = items.get(selectedIndex);
            }
        }
        return selected;
    }

    public synchronized void drawLines(MarkerManager mgr, OnMapTransformer mt) {
        int sel = getSelectedIndex();
        int cnt = size();
        //draw unselected lines
        for(int i = 0; i < cnt; i++) {
            if (sel == i) {
                continue;
            }
            E item = getItem(i);
            if (item == null) {
                continue;
            }
            if (item instanceof PolyLine) {
                item.draw(mgr, mt);
            }
        }
        //draw selected line.
        E selected = getSelectedItem();
        if (selected != null && selected instanceof PolyLine) {
            selected.draw(mgr, mt);
        }
    }
    /**
     * Removes the first equal item; later items shift down one place while hitIndex and
     * selectedIndex keep their values.
     */
    public synchronized boolean remove(E item) {
        if (items != null) {
            return items.remove(item);
        }
        return false;
    }
    public synchronized void clear() {
        if (items != null) {
            items.clear();
        }
    }
    public synchronized int size() {
        return items == null ? 0 : items.size();
    }

    public static interface SelectionListener<T extends MapItem> {
        /**
         * callback interface for item hit
         * @param layer bind with current layer
         * @param item bind with current item
         * @param index item's index in layer
         */
        public void onSelected(GenericBox<T> layer, T item, int index);
    }
}
