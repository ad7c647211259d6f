/*
 * One-line text bubble. setText and setTextColor only store values, and createView applies them
 * when showBubble inflates the layout, so they affect only views created afterwards.
 */
package map.pin.bubble;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.map.destinationselector.R;

public class OneLineBubble extends BubbleAnimator {
  public CharSequence text;
  public int textColor = Color.parseColor("#FF333333");
  public ViewGroup contentLayout;

  public OneLineBubble(ViewGroup layout) {
    super(layout);
  }

  @Override
  public View createView(ViewGroup container) {
    Context context = container.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);

    View baseBubble =
            inflater.inflate(R.layout.destination_pin_selector_one_line_bubble_view, container, false);
    TextView contentText = (TextView) baseBubble
            .findViewById(R.id.bubble_content);
    contentText.setTextColor(textColor);
    contentText.setText(text);

    // Kept for hideContent and showContent, which therefore need createView to have run first.
    contentLayout =
            (ViewGroup) baseBubble.findViewById(R.id.layout_content);
    return baseBubble;
  }

  public OneLineBubble setText(CharSequence text) {
    this.text = text;
    return this;
  }

  public OneLineBubble setTextColor(String color) {
    // Parsed at once, so a string Color.parseColor cannot read throws IllegalArgumentException
    // here rather than at show time.
    this.textColor = Color.parseColor(color);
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
