/*
 * The ordinals 0 to 3 follow the same sequence as OrderConstants' codes, from ORDER_CONFIRM_CODE
 * to DEFAULT_CODE.
 */
package app.order.status;

public enum UserType {
    /**
     * 下单确认用户
     */
    USER_TYPE_ORDER_CONFIRM,
    /**
     * 等待应答用户
     */
    USER_TYPE_WAIT_DRIVER_RESPONSE,
    /**
     * 等待司机接驾用户
     */
    USER_TYPE_WAIT_PICK,
    /**
     * 以上用户都不是
     */
    USER_TYPE_DEFAULT
}
