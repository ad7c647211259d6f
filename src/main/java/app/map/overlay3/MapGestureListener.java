/*
 * Callback contract for map touch gestures: taps, press and release, long press, scroll and fling
 * each receive a position or velocity and return a boolean, true when handled and false to pass
 * the event to the next listener. onMapStable returns nothing.
 */
package app.map.overlay3;

public interface MapGestureListener {

    /**
     * 处理点击事件。
     */
    boolean onSingleTap(float xPosition, float yPosition);

    /**
     * 处理双击事件。
     */
    boolean onDoubleTap(float xPosition, float yPosition);

    /**
     * 处理按下事件。
     */
    boolean onDown(float xPosition, float yPosition);

    /**
     * 处理抬起事件。
     */
    boolean onUp(float xPosition, float yPosition);

    /**
     * 处理长按事件。
     */
    boolean onLongPress(float xPosition, float yPosition);

    /**
     * 处理拖动事件。
     */
    boolean onScroll(float xPosition, float yPosition);

    /**
     * 处理快速滑动事件。
     *
     * @return 如果本手势被处理，就返回true，否则返回false，并由下一个监听器进行处理。
     */
    boolean onFling(float velocityX, float velocityY);

    /**
     * 处理地图达到稳定显示状态事件
     */
    void onMapStable();
}
