/*
 * Holds order-state codes 0 to 3, matching state-machine name strings, three map provider names
 * and two business type names. DEFAULT_TYPE_NAME and DEFAULT_NAME are both "default", so they
 * compare equal. These codes do not line up with OrderStatusListener's STATUS_ values:
 * WAIT_DRIVER_CODE is 1 while STATUS_WAIT_DRIVER is 2.
 */
package app.order.status;

public class OrderConstants {
    /** 下单确认用户的状态码 */
    public static final int ORDER_CONFIRM_CODE = 0;
    /** 等待司机应答用户状态码 */
    public static final int WAIT_DRIVER_CODE = 1;
    /** 等待司机接驾用户状态码 */
    public static final int WAIT_PICK_CODE = 2;
    /** 默认用户状态码 */
    public static final int DEFAULT_CODE = 3;

    /** 默认状态机状态 */
    public static final String DEFAULT_TYPE_NAME = "default";
    /** 下单确认状态机状态 */
    public static final String ORDER_CONFIRM_NAME = "order_confirm";
    /** 等待司机接驾状态机状态 */
    public static final String WAIT_PICK_NAME = "wait_pick";
    /** 等待司机应答状态机状态 */
    public static final String WAIT_DRIVER_RESPONSE_NAME = "wait_driver_response";

    /** 默认状态 */
    public static final String DEFAULT_NAME = "default";

    // map provider
    public static final String TENCENT_PROVIDER = "tencent";
    public static final String HAWAII_PROVIDER = "hawaii";
    public static final String GOOGLE_PROVIDER = "google";

    // app business type
    public static final String NORMAL_TYPE = "normal";
    public static final String CARPOOL_TYPE = "carpool";

}
