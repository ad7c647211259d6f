/*
 * Creates a bubble collection for the overlay view on first use and passes add, update, remove and
 * query calls to it, redrawing the view after each call that reaches the collection. ensureBubbles
 * runs before every add, so the collection exists and is attached to the view. clearBubbles
 * empties the collection, has the view destroy its bubbles and drops the reference, so the next
 * add builds a fresh one. Queries made while no collection exists return false or null and do not
 * create one.
 */
package app.map.control;

import android.view.View;

import app.map.overlay3.BubbleGroup;
import app.map.overlay3.BubbleOptions;
import com.didi.map.alpha.maps.internal.BubblesControl;
import com.didi.map.alpha.maps.internal.IBubblesDelegate;
import com.didi.map.overlay.MapOverlayView;

import java.util.List;

public class BubblesDelegate implements IBubblesDelegate {

    /**
     * Null until the first add and again after clearBubbles.
     */
    public BubbleCollection bubbles;
    public MapOverlayView view;

    public BubblesDelegate(View overlay) {
        view = (MapOverlayView) overlay;
    }

    /**
     * Builds the collection with the view's context, and reattaches it whenever the view reports
     * it holds no bubbles.
     */
    private void ensureBubbles() {
        if (bubbles == null) {
            bubbles = new BubbleCollection(view.getContext());
        }
        if (!view.hasBubbles()) {
            view.setBubblesOverlay(bubbles);
        }
    }

    public void detach() {
        view = null;
    }

    @Override
    public int addBubble(BubbleOptions options, BubblesControl pBubbleControl) {
        // Null options give -1 instead of an id, with nothing created or redrawn.
        if (null == options) {
            return -1;
        }
        ensureBubbles();
        int bubbleId = bubbles.addBubble(options, pBubbleControl);
        view.redraw();
        return bubbleId;
    }

    @Override
    public BubbleGroup addBubbleGroup(List<BubbleOptions> optionsList, BubblesControl pBubbleControl) {
        // A null or empty list returns null without creating the collection.
        if (null == optionsList || optionsList.isEmpty()) {
            return null;
        }
        ensureBubbles();
        BubbleGroup group = bubbles.addBubbleGroup(optionsList, pBubbleControl);
        view.redraw();
        return group;
    }

    @Override
    public List<Integer> addBubbles(List<BubbleOptions> optionsList, BubblesControl pBubbleControl) {
        if (null == optionsList || optionsList.isEmpty()) {
            return null;
        }
        ensureBubbles();
        List<Integer> bubbleIds = bubbles.addBubbles(optionsList, pBubbleControl);
        view.redraw();
        return bubbleIds;
    }

    @Override
    public void clearBubbles() {
        if (bubbles == null) {
            return;
        }
        bubbles.clearAll();
        view.destroyBubbles();
        view.redraw();
        // Clearing the reference makes the next add create a new collection through ensureBubbles.
        bubbles = null;
    }

    @Override
    public boolean containsBubble(int id) {
        if (bubbles == null) {
            return false;
        }
        return bubbles.containsBubble(id);
    }

    @Override
    public List<Integer> getBubbleIds() {
        if (bubbles == null) {
            return null;
        }
        return bubbles.getBubbleIds();
    }

    @Override
    public boolean removeBubble(int bubbleId) {
        // A negative id, or no collection at all, reports success without touching the view.
        if (bubbleId < 0) {
            return true;
        }
        if (bubbles == null) {
            return true;
        }
        boolean success = bubbles.removeBubble(bubbleId);
        view.redraw();
        return success;
    }

    @Override
    public boolean updateBubble(int id, BubbleOptions opt) {
        // A negative id, null options or no collection reports failure and skips the redraw.
        if (id < 0 || opt == null) {
            return false;
        }
        if (bubbles == null) {
            return false;
        }
        boolean success = bubbles.updateBubble(id, opt);
        view.redraw();
        return success;
    }
}
