/*
 * Bubble that fills three text views, two with left ids and one with a right id, from texts given
 * through chained setters. Call the setters before show(), because createView reads the texts only
 * then. contentLayout is assigned in createView, so hideContent and showContent need a prior
 * show(). Each show() inflates a new view and moves contentLayout to it.
 */
package map.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.map.didimapbusiness.R;

public class TwoSidesBubble extends BaseBubble {

    public String firstText;
    public String secondText;
    public String rightText;
    public ViewGroup contentLayout;

    public TwoSidesBubble(ViewGroup container) {
        super(container);
    }

    @Override
    public View createView(ViewGroup rootView) {
        // Inflated with attachToRoot false; BaseBubble.show adds the view to the container itself.
        View view = LayoutInflater.from(rootView.getContext()).inflate(R.layout.mapbusiness_two_sides_bubble_view, rootView, false);

        TextView tvLeftFirst = (TextView) view.findViewById(R.id.tv_left_first);
        tvLeftFirst.setText(firstText);

        TextView tvLeftSecond = (TextView) view.findViewById(R.id.tv_left_second);
        tvLeftSecond.setText(secondText);

        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvRight.setText(rightText);

        // Reassigned on every createView, so the content toggles act on the most recently built
        // view.
        contentLayout = (ViewGroup) view.findViewById(R.id.layout_content);

        return view;
    }

    public TwoSidesBubble setFirstText(String firstText) {
        this.firstText = firstText;
        return this;
    }

    public TwoSidesBubble setSecondText(String secondText) {
        this.secondText = secondText;
        return this;
    }

    public TwoSidesBubble setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    @Override
    public void hideContent() {
        contentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
    }

}
