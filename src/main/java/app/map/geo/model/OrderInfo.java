/*
 * Immutable holder of an order's id, business-type text and numeric stage, all set once by the
 * constructor.
 */
package app.map.geo.model;

/**
 * The order a passenger's route is requested for: its id, its business type (as text) and stage.
 */
public class OrderInfo {
    public final String orderId;
    public final String bizType;
    public final int orderStage;

    public OrderInfo(String orderId, String bizType, int orderStage) {
        this.orderId = orderId;
        this.bizType = bizType;
        this.orderStage = orderStage;
    }
}
