/*
 * Draws a vertical picker with one string per row, keeps a selected row centred and lets the user
 * drag the list and release it to snap a row into the centre. setData marks the rows dirty, and
 * the next onDraw rebuilds them as TextLabel objects placed around centerOffset from onMeasure.
 * Drags go through the GestureDetector to scrollBy; on release, snapToNearest picks the row
 * nearest the middle and ScrollRunnable animates it into place through scrollContent, then reports
 * selectedIndex. Both scroll paths pin the list at the central band when it is dragged past either
 * end.
 */
package com.didi.map.flow.station.view.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.didi.map.flow.R;

import app.util.ScreenUtils;
import app.map.flow.station.label.TextLabel;

import java.util.ArrayList;
import java.util.List;

public class Wheel extends View implements GestureDetector.OnGestureListener {
  public static final String TAG = "Wheel";
  /**
   * Length in milliseconds of the snap animation started by fling.
   */
  public static final int SCROLL_DURATION = 200;

  public List<String> data;
  /**
   * Vertical space added above and below the text in each row: 12 dp converted to pixels.
   */
  public int padding = ScreenUtils.dipToPx(getContext(), 12.0F);
  public int margin;
  public int gap;

  /**
   * Index into data of the centred row; snapToNearest updates it and ScrollRunnable clamps it to
   * the last index before reporting it.
   */
  public int selectedIndex;

  // visibleItems(3.2)
  public float visibleItemRatio = 3.2f;

  // 绘制文本color
  public int textColor;
  // 绘制文本size
  public int textSize;
  // 绘制文本height
  public int textHeight;

  // item高度
  public int itemHeight;

  /**
   * Baseline offset inside a row, computed in the constructor so that glyphs sit vertically
   * centred in itemHeight.
   */
  public float baseline;

  public Paint paint;

  public GestureDetector gestureDetector;

  public ScrollRunnable scrollRunnable;

  // 元素区域
  public List<TextLabel> items;

  // item选中偏移量
  public float centerOffset;

  public OnItemSelectedListener onItemSelectedListener;

  /**
   * When true, the next onDraw rebuilds items from data; setData sets it and onDraw clears it
   * before building.
   */
  public boolean dirty = true;

  public interface OnItemSelectedListener {
    void onItemSelected(int selectedIndex);
  }

  /**
   * Appended to each data string when rows are built, so a new suffix shows only after the next
   * rebuild.
   */
  public String suffix = "";

  public void setSuffix(String suffix) {
    this.suffix = suffix;
  }

  public Wheel(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Text colour defaults to black and text size to 48 pixels when the attributes are absent.
    TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.map_station_wheel);
    textColor = type.getColor(R.styleable.map_station_wheel_textColor, Color.BLACK);
    textSize = type.getDimensionPixelOffset(R.styleable.map_station_wheel_textSize, 48);
    setBackgroundColor(getResources().getColor(R.color.white));

    // gesture
    this.gestureDetector = new GestureDetector(getContext(), this);

    // paint
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(textSize);
    paint.setColor(textColor);

    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    Rect rect = new Rect();
    // The bounds of one sample glyph give textHeight, which sets both the row height and the
    // centre band.
    paint.getTextBounds("秦", 0, 1, rect);
    textHeight = rect.height();

    // Row height is the text height plus the padding on both sides; for example, text of 34 px and
    // padding of 36 px give 106 px.
    itemHeight = textHeight + (padding << 1);
    float top = itemHeight / 2;
    // top is half the row height, rounded down; subtracting the descent and adding half the font
    // height puts the middle of the text at the middle of the row.
    baseline = top - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2f;
    margin = getContext().getResources().getDimensionPixelOffset(R.dimen.map_station_wheel_margin);
    gap = margin;
  }

  /**
   * 设置 data
   *
   * @param data
   */
  public void setData(List<String> data) {
    // Resets the selection to the first entry and stops a pending snap animation; items are
    // rebuilt on the next draw.
    dirty = true;
    this.data = data;
    this.selectedIndex = 0;

    if (scrollRunnable != null) {
      removeCallbacks(scrollRunnable);
    }

    invalidate();
  }

  /**
   * 返回 指定位置的值
   *
   * @param position
   * @return
   */
  public String getItem(int position) {
    if (data == null) {
      return "";
    }

    // position must be a valid index into data.
    return data.get(position);
  }

  /**
   * 返回指定位置的索引
   *
   * @param name
   * @return
   */
  public int indexOf(String name) {
    if (data != null) {
      for (int i = 0; i < data.size(); i++) {
        // Matches ignoring case and returns the first hit; returns -1 when nothing matches or data
        // is null.
        if (name.equalsIgnoreCase(data.get(i))) {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * 设置 textColor
   *
   * @param color
   */
  public void setTextColor(int color) {
    // Only stores the value; the paint, textHeight and row height set up in the constructor keep
    // their earlier values.
    this.textColor = color;
  }

  public int getTextColor() {
    return textColor;
  }

  /**
   * 设置 textSize
   *
   * @param textSize
   */
  public void setTextSize(int textSize) {
    // Like setTextColor, this only stores the value.
    this.textSize = textSize;
  }

  public int getTextSize() {
    return textSize;
  }

  /**
   * 返回当前无字符串最大高度
   *
   * @return
   */
  public float getMaxTextHeight() {
    // Returns the sample-glyph height, which dispatchDraw uses as the height of the centre band.
    return textHeight;
  }

  /**
   * 返回 选中的索引
   *
   * @return
   */
  public int getSelectedIndex() {
    return selectedIndex;
  }

  /**
   * 返回 选中的值
   *
   * @return
   */
  public String getSelectedValue() {
    // Returns an empty string when there is no data; otherwise selectedIndex must be in range.
    if (this.data != null && !this.data.isEmpty()) {
      return this.data.get(selectedIndex);
    }

    return "";
  }

  /**
   * 返回 list 当前值
   *
   * @return
   */
  public List<String> getData() {
    return data;
  }

  /**
   * 设置 滑动停止监听
   *
   * @param listener
   */
  public void setOnItemSelectedListener(OnItemSelectedListener listener) {
    this.onItemSelectedListener = listener;
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // Shades the areas above and below a band around the centred text and draws a line at each
    // band edge; the band is textHeight tall with 10 dp added on each side. With height 339,
    // textHeight 34 and density 3, top is 152.5, the upper shade ends at 122.5 and the lower one
    // starts at 216.5.
    int height = getMeasuredHeight();
    float wheelHeight = getMaxTextHeight();
    float top = (float) (height - wheelHeight) / 2;
    Paint paint = new Paint();
    paint.setColor(getResources().getColor(R.color.map_station_wheelview_shadow));
    int shadowHeight = (int) ((getResources().getDisplayMetrics().density) * 10);
    canvas.drawRect(0, 0, getMeasuredWidth(), top - shadowHeight, paint);
    canvas.drawRect(0, top + wheelHeight + shadowHeight, getMeasuredWidth(), top * 2 + wheelHeight, paint);
    paint.setColor(getResources().getColor(R.color.light_gray_s));
    canvas.drawLine(0, top - shadowHeight, getMeasuredWidth(), top - shadowHeight, paint);
    canvas.drawLine(0, top + wheelHeight + shadowHeight, getMeasuredWidth(), top + wheelHeight + shadowHeight, paint);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Rebuilding inside onDraw means the measured width and centerOffset are already known.
    if (dirty) {
      dirty = false;
      buildItems();
    }

    if (items == null) {
      return;
    }

    for (int i = 0; i < items.size(); i++) {
      TextLabel label = items.get(i);
      items.get(i).draw(canvas);
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int mode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);

    // View height is visibleItemRatio row heights; the width spec's size is used whatever its
    // mode.
    float ratio = itemHeight * visibleItemRatio;

    setMeasuredDimension(widthSize, (int) ratio);

    // center offset
    centerOffset = ((float) ratio - itemHeight) / 2;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    return false;
  }

  @Override
  public void onShowPress(MotionEvent e) {

  }

  /**
   * Handle scrolling events
   */
  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    // GestureDetector's distanceY is the previous y minus the current y, so dragging the finger up
    // gives a positive value and scrollBy moves the rows up.
    scrollBy(distanceY);
    return true;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {

  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2,
                         float velocityX, float velocityY) {
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    // The detector sees every event first, and its result decides whether lifting or cancelling
    // snaps.
    boolean res = gestureDetector.onTouchEvent(event);

    switch (action) {

      case MotionEvent.ACTION_DOWN:
        break;

      case MotionEvent.ACTION_MOVE:
        break;

      case MotionEvent.ACTION_CANCEL:
        // Both cancel and finger-up snap only when the detector reports the event as unconsumed.
        if (!res) {
          snapToNearest();
        }
        break;
      case MotionEvent.ACTION_UP:
        // finger up
        if (!res) {
          snapToNearest();
        }
        break;
      default:
        // Other actions, such as extra pointers, fall through to View's handling and return its
        // result.
        return super.onTouchEvent(event);
    }
    return true;
  }

  /**
   * 滚动时候所有item移动
   *
   * @param distance
   */
  private void scrollContent(float distance) {
    // Used by the snap animation; unlike scrollBy, it adds distance to each top, so a positive
    // distance moves the rows down.
    if (items == null) {
      return;
    }

    for (int i = 0; i < items.size(); i++) {
      TextLabel item = items.get(i);
      float y = item.getTop();
      item.setTop(y + distance);
    }

    // 判断是否需要改变布局位置
    if (distance < 0) {
      // Moving up: once the last row's bottom rises above the centre band's top, the list is
      // pinned from the bottom and the running animation is stopped.
      float scrollThreshold = (getMeasuredHeight() - textHeight) >> 1;
      if ((items.get(items.size() - 1).getTop() + itemHeight) < scrollThreshold) {
        layoutFromBottom();
        removeCallbacks(scrollRunnable);
      }
    } else if (distance > 0) {
      // Moving down: once the first row's top passes the centre band's bottom, the list is pinned
      // from the top and the animation stops.
      float scrollThreshold = (getMeasuredHeight() + textHeight) >> 1;
      if (items.get(0).getTop() > scrollThreshold) {
        layoutFromTop();
        removeCallbacks(scrollRunnable);
      }
    }
    return;
  }

  /**
   * Checks the end limits before moving, so a drag past either end re-pins the list and skips the
   * move; a zero distance takes the first-row check.
   */
  private void scrollBy(float distance) {
    if (items == null) {
      return;
    }

    int size = items.size();

    if (distance > 0) {
      TextLabel lastItem = items.get(size - 1);
      float threshold = (getMeasuredHeight() - textHeight) >> 1;
      // Uses <= rather than the strict < of scrollContent, so a row already at the limit is
      // re-pinned instead of moved further.
      if ((lastItem.getTop() + itemHeight) <= threshold) {
        layoutFromBottom();
        return;
      }
    } else {
      TextLabel firstItem = items.get(0);
      float threshold = (getMeasuredHeight() + textHeight) >> 1;
      if (firstItem.getTop() >= threshold) {
        layoutFromTop();
        return;
      }
    }

    // Rows move up by distance, following the finger.
    for (int i = 0; i < size; i++) {
      TextLabel item = items.get(i);
      item.setTop(item.getTop() - distance);
    }
    invalidate();
  }

  /**
   * Finds the row at or nearest the view's vertical middle, records it as selectedIndex and
   * animates by how far its top is from centerOffset.
   */
  private void snapToNearest() {
    if (items == null || items.isEmpty()) {
      return;
    }

    int size = items.size();
    int middle = getMeasuredHeight() / 2;

    // target item
    float prevBottom = 0;
    float distance = 0;
    for (int i = 0; i < size; i++) {
      TextLabel item = items.get(i);
      float y = item.getTop();

      if (item.getMode() + y < 0) {
        continue;
      }

      // The row spans the middle: for example, with a top of 150, a middle of 169 and a 106 px
      // row, distance is 150 - 116.6 = 33.4, so the snap moves the rows up 33 px.
      if (y <= middle && y + itemHeight >= middle) {
        selectedIndex = i;
        distance = y - centerOffset;
        break;
      } else if (y > middle && prevBottom < middle) {
        if (Math.abs(y - middle) > Math.abs(prevBottom - middle)) {
          distance = prevBottom - itemHeight - centerOffset;
          selectedIndex = i - 1;
        } else {
          distance = y - centerOffset;
          selectedIndex = i;
        }
        selectedIndex = i;
        break;
      } else if (i == size - 1 && y + itemHeight <= middle) {
        distance = y - centerOffset;
        selectedIndex = i;
      } else {
        prevBottom = y + itemHeight;
        continue;
      }
    }

    // If no row matches, distance stays 0; the animation still runs and reports selectedIndex when
    // it ends.
    fling(distance);
    return;
  }

  private void fling(float distance) {
    // Negating distance makes scrollContent's added offsets sum to -distance, which moves the
    // chosen row's top onto centerOffset; the int cast drops the fraction.
    scrollRunnable = new ScrollRunnable();
    scrollRunnable.startScroll((int) -distance, SCROLL_DURATION);
  }

  /**
   * 从上往下布局
   */
  private void layoutFromTop() {
    if (items == null) {
      return;
    }
    // Pins the first row's top at the bottom edge of the centre band and stacks the other rows
    // below it; for example, (339 + 34) >> 1 gives 186.
    float yPosition = (getMeasuredHeight() + textHeight) >> 1;
    int size = items.size();
    for (int i = 0; i < size; i++) {
      TextLabel item = items.get(i);
      item.setTop(yPosition);
      yPosition += itemHeight;
    }
    invalidate();
  }

  /**
   * 从底部往上布局
   */
  private void layoutFromBottom() {
    if (items == null) {
      return;
    }
    // Pins the last row's bottom at the top edge of the centre band and stacks the earlier rows
    // above it; with height 339 and textHeight 34, the last row's top is 152 - 106 = 46.
    float yPosition = (float) ((getMeasuredHeight() - textHeight) >> 1) - itemHeight;
    for (int i = items.size() - 1; i >= 0; i--) {
      TextLabel item = items.get(i);
      item.setTop(yPosition);
      yPosition -= itemHeight;
    }
    invalidate();
  }

  private void buildItems() {
    // If width is still 0 or selectedIndex is past the end of data, this returns with items
    // unchanged; dirty was already cleared by onDraw, so a later rebuild needs dirty set again, as
    // setData does.
    if (data == null || data.isEmpty()) {
      items = null;
      return;
    }

    int width = getMeasuredWidth();

    if (width == 0) {
      return;
    }

    if (selectedIndex >= data.size()) {
      return;
    }

    int left = width;
    // Text is centred horizontally: the paint aligns text to the centre and x is half the width.
    float x = (float) left / 2;
    items = new ArrayList<TextLabel>(data.size());
    int itemWidth = width;
    int y = margin + gap;

    TextLabel item;

    // items before selectedIndex
    for (int i = 0; i <= selectedIndex - 1; i++) {
      item = new TextLabel(itemWidth, itemHeight, y);

      // Rows before the selection stack upward from centerOffset and the rest stack downward; for
      // example, with selectedIndex 2 and a 106 px row, row 0's top is 116.6 - 212 = -95.4.
      float dy = centerOffset - (selectedIndex - i) * itemHeight;
      item.setTop(dy);
      item.setText(data.get(i) + suffix); // 加上单位后缀
      item.setTextLeft(x);
      item.setPaint(paint);
      item.setBaseline(baseline);
      items.add(item);
    }

    // items from selectedIndex on
    for (int i = selectedIndex; i < data.size(); i++) {
      item = new TextLabel(itemWidth, itemHeight, y);

      float dy = centerOffset + (i - selectedIndex) * itemHeight;
      item.setTop(dy);
      item.setText(data.get(i) + suffix); // 加上单位后缀
      item.setTextLeft(x);
      item.setPaint(paint);
      item.setBaseline(baseline);
      items.add(item);
    }
  }

  /**
   * 设置选中的索引
   *
   * @param curItem
   */
  public void setSelectedIndex(int curItem) {
    // Only stores the index and repaints; the rows are placed around it only when buildItems runs
    // again, which needs dirty set.
    selectedIndex = curItem;
    invalidate();
  }

  /**
   * Drives one snap animation by reposting itself each frame while the Scroller is running.
   */
  public class ScrollRunnable implements Runnable {

    public Scroller scroller;
    public int lastY = 0;

    public ScrollRunnable() {
      scroller = new Scroller(getContext());
    }

    private void startScroll(int distance, int duration) {
      // Dropping pending posts of this runnable and zeroing lastY let it restart cleanly; the
      // Scroller animates y from 0 to distance over the given duration.
      removeCallbacks(this);
      lastY = 0;
      scroller.startScroll(0, 0, 0, distance, duration);
      post(this);
    }

    @Override
    public void run() {
      if (scroller.computeScrollOffset()) {
        int currY = scroller.getCurrY();
        // Only the change since the last frame is applied, because scrollContent shifts the rows
        // relative to where they are; for example, currY -20 after -12 moves the rows by -8.
        int offset = currY - lastY;
        scrollContent(offset);
        invalidate();

        lastY = scroller.getCurrY();
        post(this);
      } else {
        removeCallbacks(this);
        // Once the Scroller has finished, a listener that has been set receives the final
        // selectedIndex.
        if (onItemSelectedListener != null) {
          // 防止索引越界
          if (selectedIndex > getData().size() - 1) {
            selectedIndex = getData().size() - 1;
          }
          onItemSelectedListener.onItemSelected(selectedIndex);
        }
      }
    }
  }
}
