/*
 * Bubble with a top line, an optional bottom line and an optional remote icon. The setters only
 * store values, and createView applies them each time it inflates a view. Colours are kept as
 * strings and parsed only when their text is non-empty, so an unreadable colour string fails at
 * inflation.
 */
package map.pin.bubble;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.map.destinationselector.R;

import com.bumptech.glide.Glide;

public class TwoSidesBubble extends BubbleAnimator {
  public CharSequence topText;
  public CharSequence bottomText;
  public String iconUrl;
  public String topColor = "#FF333333";
  public String bottomColor = "#FFFF584D";
  public ViewGroup contentLayout;

  public TwoSidesBubble(ViewGroup container) {
    super(container);
  }

  @Override
  public View createView(ViewGroup container) {
    Context context = container.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    View baseBubble =
            inflater.inflate(R.layout.destination_pin_selector_two_sides_bubble_view, container, false);
    TextView topHintText =
            (TextView) baseBubble.findViewById(R.id.bubble_top_content);
    // With empty topText, the layout's own text and colour are kept.
    if (!TextUtils.isEmpty(topText)) {
      topHintText.setText(topText);
      topHintText.setTextColor(Color.parseColor(topColor));
    }
    TextView bottomHintText =
            (TextView) baseBubble.findViewById(R.id.bubble_bottom_content);
    // The bottom line is made visible only when it has text; otherwise it keeps the visibility set
    // in the layout.
    if (!TextUtils.isEmpty(bottomText)) {
      bottomHintText.setText(bottomText);
      bottomHintText.setTextColor(Color.parseColor(bottomColor));
      bottomHintText.setVisibility(View.VISIBLE);
    }
    // tag图片
    ImageView tagImage = (ImageView) baseBubble.findViewById(R.id.bubble_icon);
    if (!TextUtils.isEmpty(iconUrl)) {
      // Loaded through the application context, with the bundled recommend icon shown while
      // loading and on failure.
      Glide.with(container.getContext().getApplicationContext())
              .load(iconUrl)
              .placeholder(R.drawable.destination_pinselector_recommend_icon)
              .error(R.drawable.destination_pinselector_recommend_icon)
              .into(tagImage);
      tagImage.setVisibility(View.VISIBLE);
    } else {
      // GONE rather than INVISIBLE, so a bubble without an icon leaves no empty space for it.
      tagImage.setVisibility(View.GONE);
    }
    // Used by hideContent and showContent, so those need createView to have run first.
    contentLayout =
            (ViewGroup) baseBubble.findViewById(R.id.layout_content);
    return baseBubble;
  }

  public TwoSidesBubble setTopText(CharSequence text) {
    this.topText = text;
    return this;
  }

  public TwoSidesBubble setTopColor(String topColor) {
    this.topColor = topColor;
    return this;
  }

  public TwoSidesBubble setBottomText(CharSequence text) {
    this.bottomText = text;
    return this;
  }

  public TwoSidesBubble setBottomColor(String bottomColor) {
    this.bottomColor = bottomColor;
    return this;
  }

  public TwoSidesBubble setIconUrl(String url) {
    this.iconUrl = url;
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
