/*
 * Inflates the departure bubble layout and keeps handles to its progress-point view and its
 * content layout; showContent and hideContent toggle only the content layout, using INVISIBLE so
 * the area keeps its space in the layout.
 */
package app.map.overlay4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.map.destinationselector.widget.PointProgress;
import com.didi.sdk.view.richtextview.RichTextView;
import com.didiglobal.limo.R;

import map.bubble.BaseBubble;

public class DepartureBubbleView extends BaseBubble {

    PointProgress progress ;
    RichTextView richTextView;
    ViewGroup contentLayout;


    public DepartureBubbleView(ViewGroup bubbleContainer) {
        super(bubbleContainer);
    }


    @Override
    public View createView(ViewGroup bubbleContainer) {

        // Passing false means the view is not attached here; bubbleContainer only supplies the
        // context and layout parameters for the inflated root.
        View view = LayoutInflater.from(bubbleContainer.getContext()).inflate(R.layout.car_home_departure_bubble_view, bubbleContainer, false);
        progress = view.findViewById(R.id.car_process_point_view);
        // This id is read through a different R class; if the inflated layout lacks it,
        // contentLayout stays null and both visibility methods throw.
        contentLayout = view.findViewById(com.didi.map.flow.R.id.layout_content);
        return view;
    }


    /**
     * contentLayout is only assigned in createView, so these visibility calls must come after it.
     */
    @Override
    public void hideContent() {
        contentLayout.setVisibility(View.INVISIBLE);

    }

    @Override
    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
    }

}
