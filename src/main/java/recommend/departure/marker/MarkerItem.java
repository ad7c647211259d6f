package recommend.departure.marker;

/**
 * 运营点数据接口
 */
public interface MarkerItem extends Comparable<MarkerItem> {
    /**
     * 从地址看左边的方向
     */
    public static final int DIRECTION_LEFT = 0;

    /**
     * 从地址看右边的方向
     */
    public static final int DIRECTION_RIGHT = 1;

    /**
     * 设置方向
     *
     * @param direction 0:left; 1:right;
     */
    void setDirection(int direction);

    /**
     * 获取方向,取值见静态成员变量值
     */
    int getDirection();

    /**
     * 获取屏幕X坐标
     */
    double getScreenX();

    /**
     * 获取屏幕Y坐标
     */
    double getScreenY();

    /**
     * 获得Marker对应View的高度
     *
     * @return Marker的高度
     */
    float getHeight();

    /**
     * 获得Marker对应View的宽度
     *
     * @return Marker的宽度
     */
    float getWidth();

    /**
     * 改变方向
     */
    void changeDirection(int mirroredDirection);

    /**
     * 应用自身的方向
     */
    void apply();
}
