/*
 * A mutable holder for the order's id, business type and stage, filled once through the
 * constructor.
 */
package com.didi.map.sdk.sharetrack.entity;

/**
 * The order a share-track follows: its id, business type and stage (3 waiting for pickup, 4 on
 * the trip).
 */
public class OrderInfo {
    public String orderId;
    public String bizType;
    public int orderStage;

    public OrderInfo(String orderId, String bizType, int orderStage) {
        this.orderId = orderId;
        this.bizType = bizType;
        this.orderStage = orderStage;
    }
}
