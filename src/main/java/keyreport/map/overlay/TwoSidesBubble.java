/*
 * A bubble overlay with two left texts and one right text, shown through AnimatedOverlay.show().
 * That method calls createView to inflate the bubble each time. On the first insertion into an
 * empty container, it hides contentLayout while the scale-and-fade animation runs and shows it
 * again when the animation ends.
 */
package keyreport.map.overlay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

public class TwoSidesBubble extends AnimatedOverlay {
    public ViewGroup contentLayout;

    public String leftFirst;

    public String leftSecond;

    public String right;

    public TwoSidesBubble(ViewGroup container) {
        super(container);
    }

    /**
     * The setters return this so they can be chained. They only take effect at the next
     * createView, so they must be called before show().
     */
    public TwoSidesBubble setLeftFirst(String leftFirst) {
        this.leftFirst = leftFirst;
        return this;
    }

    public TwoSidesBubble setLeftSecond(String leftSecond) {
        this.leftSecond = leftSecond;
        return this;
    }

    public TwoSidesBubble setRight(String right) {
        this.right = right;
        return this;
    }

    @Override public View createView(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext())
            .inflate(R.layout.keyreport_map_two_sides_bubble_view, container, false);
        ((TextView) view.findViewById(R.id.tv_left_first)).setText(leftFirst);
        ((TextView) view.findViewById(R.id.tv_left_second)).setText(leftSecond);
        ((TextView) view.findViewById(R.id.tv_right)).setText(right);

        // Kept so hideContent and showContent can toggle it. Both need createView to have run
        // first.
        contentLayout = (ViewGroup) view.findViewById(R.id.layout_content);
        return view;
    }

    @Override
    public void hideContent() {
        // INVISIBLE keeps the content's size in the layout, so the bubble's measured size does not
        // change during the animation.
        contentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
    }

}
