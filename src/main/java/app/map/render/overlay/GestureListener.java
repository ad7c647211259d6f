/*
 * Lists the map engine's gesture callbacks for a listener to implement. Every method except
 * onReset returns whether the listener handled the gesture. onReset returns nothing, so the engine
 * gets no answer from it.
 */
package app.map.render.overlay;

import android.graphics.PointF;

/**
 * The map engine's touch gestures, each in screen pixels; a listener answers true when it has
 * handled the gesture. {@link GestureAdapter} handles none.
 */
public interface GestureListener {
    boolean onTouchStop();

    boolean onScaleSpan(float factor);

    boolean onTapUp(float x, float y);

    boolean onPinch(PointF focus1, PointF focus2, double d, double k);

    boolean onRotate(PointF x, PointF y, float d);

    boolean onGestureEnd();

    boolean onScaleEnd(float arg0);

    boolean onPinchIn(float x, float y);

    boolean onDoubleTap(float x, float y);

    boolean onDown(float x, float y);

    boolean onFling(float velocityX, float velocityY);

    boolean onLongPress(float x, float y);

    boolean onScroll(float x, float y);

    boolean onSingleTap(float x, float y);

    boolean onUp(float x, float y);

    void onReset();

    boolean onScrollStart(float x, float y);

    boolean onTwoFingerMove(float x, float y);

    boolean onTwoFingerDown(float x, float y);
}
