/*
 * Holds order data only. The constructor stores three arguments unchanged and leaves type at 0
 * until a caller assigns it.
 */
package navi.route.dynamic;

/** The order a navigation runs for: its id, business type, stage and type. */
public class NaviEventListener {
    public String orderId;
    public String bizType;
    public int orderStage;
    public int type;

    public NaviEventListener(String orderId, String bizType, int orderStage) {
        this.orderId = orderId;
        this.bizType = bizType;
        this.orderStage = orderStage;
    }
}
