/*
 * Implements every GestureListener callback as a no-op: each boolean callback returns false and
 * onReset does nothing, so a subclass such as MapGestureHandler overrides only the gestures it
 * needs.
 */
package app.map.render.overlay;

import android.graphics.PointF;

public class GestureAdapter implements GestureListener {


  /**
   * A callback a subclass leaves alone keeps returning false; MapGestureHandler's onLongPress and
   * onGestureEnd also return false explicitly.
   */
  @Override
  public boolean onTouchStop() {
    return false;
  }

  @Override
  public boolean onScaleSpan(float factor) {
    return false;
  }

  @Override
  public boolean onTapUp(float x, float y) {
    return false;
  }

  @Override
  public boolean onPinch(PointF focus1, PointF focus2, double d, double k) {
    return false;
  }

  @Override
  public boolean onRotate(PointF x, PointF y, float d) {
    return false;
  }


  @Override
  public boolean onGestureEnd() {
    return false;
  }

  @Override
  public boolean onScaleEnd(float arg0) {
    return false;
  }

  @Override
  public boolean onPinchIn(float x, float y) {
    return false;
  }

  @Override
  public boolean onDoubleTap(float x, float y) {
    return false;
  }

  @Override
  public boolean onDown(float x, float y) {
    return false;
  }

  @Override
  public boolean onFling(float velocityX, float velocityY) {
    return false;
  }

  @Override
  public boolean onLongPress(float x, float y) {
    return false;
  }

  @Override
  public boolean onScroll(float x, float y) {
    return false;
  }

  @Override
  public boolean onSingleTap(float x, float y) {
    return false;
  }

  @Override
  public boolean onUp(float x, float y) {
    return false;
  }

  /**
   * onReset is the only void callback, so a subclass that skips it inherits this empty body.
   */
  @Override public void onReset() {

  }

  @Override public boolean onScrollStart(float x, float y) {
    return false;
  }

  @Override public boolean onTwoFingerMove(float x, float y) {
    return false;
  }

  @Override public boolean onTwoFingerDown(float x, float y) {
    return false;
  }
}
