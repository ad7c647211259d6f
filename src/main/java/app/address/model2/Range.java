package app.address.model2;

/**
 * 范围接口.
 */
public interface Range {

    /**
     * 获取最小值.
     *
     * @return the minimum value of the range
     */
    int getMinimum();
    /**
     * 获取最大值.
     *
     * @return the maximum value of the range
     */
    int getMaximum();




}
