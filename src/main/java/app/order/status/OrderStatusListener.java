package app.order.status;

import navigation.model.NavigationDelegate;

/**
 * 订单状态改变监听器
 */
public interface OrderStatusListener {

    /** 下单确认阶段 */
    int STATUS_ORDER_CONFIRM = 1;
    /** 等待司机应答 */
    int STATUS_WAIT_DRIVER = 2;
    /** 等待接驾 */
    int STATUS_WAIT_PICK = 3;
    /** 默认情况 */
    int STATUS_DEFAULT = 4;
    /** 到达离车点 */
    int STATUS_ARRIVED = 5;
    /** 行程完成 */
    int STATUS_COMPLETED = 6;

    /**
     * 订单阶段改变
     * @param status 订单阶段
     */
    void onStatusChanged(int status);

    /**
     * 更新订单信息及状态
     * @param delegate 订单信息实体类
     * @param status 订单状态
     * @param type 步行线类型
     */
    void onOrderUpdated(NavigationDelegate delegate, int status, WalkLineType type);

}
