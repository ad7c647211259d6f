package map.bubble;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.map.didimapbusiness.R;

/**
 * Set text with setText before show(), because createView reads it then. contentLayout exists
 * only after createView, so hideContent and showContent need a prior show().
 */
public class LoadingBubble extends BaseBubble {

    public String text;
    public ViewGroup contentLayout;

    public LoadingBubble(ViewGroup container) {
        super(container);
    }

    @Override
    public View createView(ViewGroup rootView) {
        View view = LayoutInflater.from(rootView.getContext()).inflate(R.layout.mapbusiness_loading_bubble_view, rootView, false);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvRight.setText(text);

        contentLayout = (ViewGroup) view.findViewById(R.id.layout_content);

        return view;
    }

    /**
     * Returns this so it can be chained with show().
     */
    public LoadingBubble setText(String text) {
        this.text = text;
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
