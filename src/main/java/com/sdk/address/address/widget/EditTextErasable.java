/*
 * Text box with a clear icon drawn as its right compound drawable. The box listens to its own
 * focus and text changes so that the icon shows only when there is text. Its touch handling treats
 * a press and release inside a strip at the right edge as a tap on the icon, which empties the
 * text and tells ClearListener. init sizes the drawable, because setCompoundDrawables draws it
 * with the bounds it is given. A static shake animation is offered to draw the user's attention.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.sdk.address.R;

/**
 * 带清除按钮的EditText
 */
public class EditTextErasable extends EditText implements View.OnFocusChangeListener, TextWatcher {
  public Drawable clearDrawable = null;
  public ClearListener clearListener = null;
  /**
   * Set on a down inside the icon zone and cleared on up or cancel, so a clear needs both the
   * press and the release inside the zone.
   */
  public boolean clearPressed = false;

  public EditTextErasable(Context context) {
    this(context, null);
  }

  public EditTextErasable(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.editTextStyle);
  }

  public EditTextErasable(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * 输入框抖动动画
   */
  public static Animation createShakeAnimation(int counts) {
    // Moves from 0 to 10 px along X; CycleInterpolator(counts) turns that into counts
    // back-and-forth cycles within the 1000 ms duration, so shake's 5 gives one cycle every 200
    // ms.
    Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
    translateAnimation.setInterpolator(new CycleInterpolator(counts));
    translateAnimation.setDuration(1000);
    return translateAnimation;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // nothing to do
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Depends only on length, not focus, so text set from code while the box is unfocused still
    // shows the icon.
    this.setClearIconVisible(s.length() > 0);
  }

  @Override
  public void afterTextChanged(Editable s) {
    // nothing to do
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // The icon shows only while the box is focused and non-empty; leaving a box that holds text
    // hides it.
    this.setClearIconVisible(hasFocus && this.getText().length() > 0);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean isClear = false;

    if (event.getAction() == MotionEvent.ACTION_DOWN && this.isClearIconTouched(event)) {
      this.clearPressed = true;
    }

    if (this.clearPressed && event.getAction() == MotionEvent.ACTION_UP && this.isClearIconTouched(event)) {
      this.setText("");
      this.setClearIconVisible(false);
      // Returning true skips super.onTouchEvent, so the release that cleared the text does not
      // also move the cursor.
      isClear = true;
      if (this.clearListener != null) {
        this.clearListener.onClear();
      }
    }

    // Reset after the clear check above, so the same up event can still complete a clear.
    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
      this.clearPressed = false;
    }

    try {
      return isClear ? isClear : super.onTouchEvent(event);
    } catch (IllegalArgumentException e) {
      Selection.setSelection(this.getText(), this.getText().length());
      return true;
    } catch (IndexOutOfBoundsException e) {
      Selection.setSelection(this.getText(), this.getText().length());
      return true;
    }
  }

  /**
   * 震动，用于提示用户
   */
  public void shake() {
    this.startAnimation(createShakeAnimation(5));
  }

  /**
   * 初始化
   */
  private void init() {
    // 获得显示的删除按钮
    int deletePadding = this.getDeletePaddingRight(); // 右边距
    // Adds the extra margin to the existing right padding so the text stops short of the icon
    // area; density 3 gives 21 px more.
    this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight() + deletePadding, this.getPaddingBottom());
    this.clearDrawable = this.getResources().getDrawable(R.drawable.poi_one_address_edittext_delete); // 删除按钮图片
    // setCompoundDrawables uses the drawable's own bounds, so they are set to its intrinsic size
    // here.
    this.clearDrawable.setBounds(0, 0, this.clearDrawable.getIntrinsicWidth(), this.clearDrawable.getIntrinsicHeight());
    this.setClearIconVisible(false);

    // 输入框焦点的变化的响应(焦点在输入框中时显示按钮，反之隐藏)
    this.setOnFocusChangeListener(this);
    // 输入框中内容的变化的响应(有内容显示按钮，反之隐藏)
    this.addTextChangedListener(this);
  }

  /**
   * 判断位置是否在删除按钮上
   */
  private boolean isClearIconTouched(MotionEvent event) {
    // 获得显示的删除按钮
    int deletePadding = this.getDeletePaddingRight(); // 右边距
    // The hit zone begins three icon widths plus the margin left of getWidth(). For example, width
    // 1000, icon 24 and margin 21 give 1000 - 21 - 72 = 907; any x above 907 counts as a hit.
    int touchX = this.getWidth() - deletePadding - clearDrawable.getIntrinsicWidth() * 3;

    // Only the x position is tested, so a touch at any height along that right strip counts.
    return touchX < event.getX();
  }

  /**
   * 获取彻底删除按钮需要的右边距
   */
  private int getDeletePaddingRight() {
    // Converts 7 dp to pixels with the system display density and rounds; density 2.75 gives
    // 19.25, which rounds to 19.
    return Math.round(7 * Resources.getSystem().getDisplayMetrics().density);
  }

  /**
   * 设置删除图标的显示与隐藏
   */
  public void setClearIconVisible(boolean visible) {
    Drawable rightDrawable = visible ? this.clearDrawable : null;
    // Keeps the left, top and bottom drawables as they are and swaps only the right slot.
    this.setCompoundDrawables(this.getCompoundDrawables()[0], this.getCompoundDrawables()[1], rightDrawable, this.getCompoundDrawables()[3]);
  }

  /**
   * 设置清空监听器
   */
  public void setClearListener(ClearListener listener) {
    this.clearListener = listener;
  }

  /**
   * 清空监听器
   */
  public interface ClearListener {
    void onClear();
  }
}
