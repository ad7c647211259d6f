/*
 * Has the same three fields and constructor as NaviEventListener but no type field; the
 * constructor stores its arguments unchanged.
 */
package navi.route.dynamic;

/** The order of a driver's navigation session: its id, business type and stage. */
public class OrderNaviInfo {
    public String orderId;
    public String bizType;
    public int orderStage;

    public OrderNaviInfo(String orderId, String bizType, int orderStage) {
        this.orderId = orderId;
        this.bizType = bizType;
        this.orderStage = orderStage;
    }
}
