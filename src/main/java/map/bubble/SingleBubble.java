package map.bubble;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.map.didimapbusiness.R;

/**
 * Set text (and its colour) before show(), because they are read in createView. contentLayout is
 * assigned there, so hideContent and showContent need a prior show().
 */
public class SingleBubble extends BaseBubble {
    public CharSequence text;
    public String textColor;
    public ViewGroup contentLayout;

    public SingleBubble(ViewGroup container) {
        super(container);
    }

    @Override
    public View createView(ViewGroup rootView) {
        View view = LayoutInflater.from(rootView.getContext()).inflate(R.layout.mapbusiness_single_bubble_view, rootView, false);
        TextView tvText = (TextView) view.findViewById(R.id.tv_text);
        tvText.setText(text);
        if (textColor != null) {
            tvText.setTextColor(Color.parseColor(textColor));
        }

        contentLayout = (ViewGroup) view.findViewById(R.id.layout_content);

        return view;
    }

    @Override
    public void hideContent() {
        contentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns this for chaining.
     */
    public SingleBubble setText(CharSequence text) {
        this.text = text;
        return this;
    }

    /**
     * A colour string as Color.parseColor takes it ("#AARRGGBB").
     */
    public SingleBubble setTextColor(String color) {
        this.textColor = color;
        return this;
    }

    @Override
    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
    }

}
