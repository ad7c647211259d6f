/*
 * Wraps a MarkerItem for screen-space overlap tests that treat the item's screen X and Y as the
 * centre of a width-by-height box. compareTo orders wrappers by screen X alone, so a sorted list
 * runs left to right. The public next field lets callers chain wrappers, and overlapped lets them
 * flag one as hitting another. Each call reads the item's position and size afresh, so results
 * follow any later change to the item.
 */
package recommend.departure.marker;

/**
 * 用于抽象Marker和对应可能的碰撞检测
 */
public class MarkerCollider implements Comparable<MarkerCollider> {
    /**
     * 原始Marker
     */
    private MarkerItem marker = null;

    /**
     * 对应的Marker链表
     */
    public MarkerCollider next = null;

    /**
     * 是否与其左侧     或   对齐Marker相交
     */
    public boolean overlapped = false;

    public MarkerCollider(MarkerItem marker) {
        this.marker = marker;
    }

    private double xOf(MarkerItem item) {
        return item.getScreenX();
    }

    private double yOf(MarkerItem item) {
        return item.getScreenY();
    }

    public MarkerItem getMarker() {
        return marker;
    }

    /**
     * 检测运营点相交
     */
    public boolean intersects(MarkerCollider marker) {
        MarkerItem m = marker.getMarker();
        double x1 = xOf(this.marker);
        double y1 = yOf(this.marker);
        double x2 = xOf(m);
        double y2 = yOf(m);
        // The comparison is strict, so boxes that only touch do not count: centres 10 apart with
        // widths 8 and 12 give 10 - 10 = 0, which is not below zero, so the result is false.
        return Math.abs(x1 - x2) - (m.getWidth() + this.marker.getWidth()) / 2d < 0d
                && Math.abs(y1 - y2) - (m.getHeight() + this.marker.getHeight()) / 2d < 0d;
    }

    /**
     * 检测某一距离内是否有碰撞
     */
    public boolean isWithin(MarkerCollider marker, double dist) {
        MarkerItem m = marker.getMarker();
        double x1 = xOf(this.marker);
        double y1 = yOf(this.marker);
        double w1 = this.marker.getWidth();
        double h1 = this.marker.getHeight();
        double x2 = xOf(m);
        double y2 = yOf(m);
        double w2 = m.getWidth();
        double h2 = m.getHeight();
        // 这里判断x方向是否相交，分了左右两个方向
        return (x1 < x2 ? Math.abs(x1 - x2) - w1 : Math.abs(x1 - x2) - w2) - dist * 2 < 0d
                && Math.abs(y1 - y2) - (h1 + h2) / 2d - dist * 2 < 0d;
    }

    @Override
    public int compareTo(MarkerCollider o) {
        MarkerItem m = o.getMarker();
        double x1 = xOf(this.marker);
        double x2 = xOf(m);
        if (x1 < x2) {
            return -1;
        }
        if (x1 > x2) {
            return 1;
        }
        // Equal X returns 0 even when Y differs.
        return 0;
    }

    /**
     * 检测相交，也检测对方向左偏移自身宽度后的相交情况
     */
    public boolean collidesWith(MarkerCollider o) {
        MarkerItem m = o.getMarker();
        double x1 = xOf(this.marker);
        double y1 = yOf(this.marker);
        double w1 = this.marker.getWidth();
        double x2 = xOf(m);
        double y2 = yOf(m);

        if (Math.abs(x1 - x2) - (m.getWidth() + this.marker.getWidth()) / 2d < 0d
                && Math.abs(y1 - y2) - (m.getHeight() + this.marker.getHeight()) / 2d < 0d) {
            return true;
        }

        // The second check moves the other marker left by this marker's width, for example x2=50
        // with w1=20 becomes 30, and then repeats the same box test.
        x2 = x2 - w1;
        return Math.abs(x1 - x2) - (m.getWidth() + this.marker.getWidth()) / 2d < 0d
                && Math.abs(y1 - y2) - (m.getHeight() + this.marker.getHeight()) / 2d < 0d;
    }

}
