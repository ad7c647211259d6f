/*
 * Clips an image view's drawing to a rounded rectangle whose corners can each have their own
 * radius. The radii are set at construction to 10dp on both top corners and zero on both bottom
 * corners, and onDraw clips to that shape before the image is drawn.
 */
package com.didi.map.flow.station.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.map.card.support.MapUtil2;

/**
 * 四个角可以单独设置圆角的图片控件
 */
public class RoundedImageView extends ImageView {
  /**
   * Holds an x and a y radius for each corner, in the order top-left, top-right, bottom-right,
   * bottom-left, as Path.addRoundRect reads them; the field is public, so an array assigned here
   * takes effect on the next draw.
   */
  public float[] cornerRadii = null;

  public RoundedImageView(Context context) {
    super(context);
    initCornerRadii();
  }

  public RoundedImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initCornerRadii();
  }

  public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initCornerRadii();
  }

  private void initCornerRadii(){
    // 4个角单独设置
    int topLeftRadius = MapUtil2.dpToPx(getContext(), 10);
    cornerRadii = new float[]{topLeftRadius, topLeftRadius, topLeftRadius,
        topLeftRadius, 0, 0, 0, 0};
  }

  @Override
  public void onDraw(Canvas canvas) {
    Path path = new Path();
    int w = this.getWidth();
    int h = this.getHeight();
    path.addRoundRect(new RectF(0, 0, w, h), cornerRadii, Path.Direction.CW);
    // The clip has to be set before super.onDraw so the image pixels are cut to the rounded shape.
    canvas.clipPath(path);
    super.onDraw(canvas);
  }
}
