/*
 * Adapts BubbleAnimator to this package's naming: its createView, hideContent and showContent
 * calls forward one-to-one to the abstract getView, setContentInvisible and setContentVisible that
 * each concrete bubble implements, with the container passed through unchanged.
 */
package poi.adsorb.view;

import android.view.View;
import android.view.ViewGroup;

import map.pin.bubble.BubbleAnimator;

/**
 * A bubble that ViewFactory builds on a pin's bubble layout; it is shown and animated as a
 * BubbleAnimator, under this package's names for the view and content calls.
 */
public abstract class BubbleView extends BubbleAnimator {

    public BubbleView(ViewGroup container) {
        super(container);
    }

    public abstract View getView(ViewGroup container);

    public abstract void setContentVisible();

    public abstract void setContentInvisible();

    @Override
    public View createView(ViewGroup container) {
        return getView(container);
    }

    @Override
    public void hideContent() {
        setContentInvisible();
    }

    @Override
    public void showContent() {
        setContentVisible();
    }
}
