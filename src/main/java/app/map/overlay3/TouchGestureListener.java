package app.map.overlay3;

import android.graphics.PointF;

/**
 * Adds drag, shove, tilt, two-finger, pinch, long-tap-drag and rotate callbacks to the basic
 * gestures. Returning true consumes an event; false passes it to the next listener.
 */
public interface TouchGestureListener extends MapGestureListener {

    /**
     * 处理拖动启动事件。
     */
    boolean onDragStart(float xPosition, float yPosition);

    /**
     * 处理推移事件。
     */
    boolean onShove(float xPosition, float yPosition);

    /**
     * 处理倾斜事件
     *
     * @return 如果本手势被处理，就返回true，否则返回false，并由下一个监听器进行处理。
     */
    boolean onTilt(float velocityX, float velocityY);

    /**
     * 处理双指平行滑动事件
     *
     * @param currFPoint    第一个手指的位置
     * @param currSPoint    第二个手指的位置
     * @param avgVelocity   平均移动量
     * @param anglePrevSlop 与上一次的夹角
     * @return 如果本手势被处理，就返回true，否则返回false，并由下一个监听器进行处理。
     */
    boolean onTwoFingerMove(PointF currFPoint,
                            PointF currSPoint, double avgVelocity,
                            double anglePrevSlop);

    /**
     * 处理缩放手势事件（地图距离变化）
     *
     * @param scale 比例值
     * @return 如果事件被处理，就返回true，否则返回false，并由下一个监听器进行处理。
     */
    boolean onPinch(float scale);

    /**
     * 处理双指捏合的缩放操作
     *
     * @param center      双指捏合中心点
     * @param scaleCenter 缩放中心点
     * @param scaleFactor 缩放比例
     * @return 是否捕获了这个事件
     */
    boolean onTwoFingerScale(PointF center,
                             PointF scaleCenter,
                             float scaleFactor);

    /**
     * 处理长按拖动的手势事件
     *
     * @param x 当前事件x轴坐标
     * @param y 当前事件y轴坐标
     * @return 如果事件被处理，就返回true，否则返回false，并由下一个监听器进行处理。
     */
    boolean onLongTapDrag(float x, float y);

    /**
     * 处理长按结束的手势事件
     *
     * @param x 当前事件x轴坐标
     * @param y 当前事件y轴坐标
     * @return 如果事件被处理，就返回true，否则返回false，并由下一个监听器进行处理。
     */
    boolean onLongTapEnd(float x, float y);

    /**
     * 处理旋转手势事件
     *
     * @param degrees 方位角度
     * @return 如果事件被处理，就返回true，否则返回false，并由下一个监听器进行处理。
     */
    boolean onRotate(float degrees);

    /**
     * State queries, not event callbacks. Their result does not decide whether an event is
     * consumed.
     */
    boolean isFlinging();

    boolean isRotating();

    /**
     * Redeclared from MapGestureListener with the same signature. The contract is unchanged.
     */
    @Override
    boolean onDoubleTap(float xPosition, float yPosition);

    @Override
    boolean onDown(float xPosition, float yPosition);

    @Override
    boolean onFling(float velocityX, float velocityY);

    @Override
    boolean onLongPress(float xPosition, float yPosition);

    /**
     * Returns nothing, so this event cannot be consumed. It is a notification only.
     */
    @Override
    void onMapStable();

    @Override
    boolean onScroll(float xPosition, float yPosition);

    @Override
    boolean onSingleTap(float xPosition, float yPosition);

    @Override
    boolean onUp(float xPosition, float yPosition);
}
