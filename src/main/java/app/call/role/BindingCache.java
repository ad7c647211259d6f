/*
 * Keeps two per-order maps keyed by order id, shared through one instance. One holds the bind
 * infos that a successful bindNumber caches and routeCall reads; the other holds the binding
 * records that openCallDialog and dialByBindData read. Every method synchronizes on the instance,
 * so the maps are never touched concurrently.
 */
package app.call.role;

import app.call.model.BindData;
import app.call.model.BindResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Per order: the bind info last handed in (BindData with its parsed BindResponse) and the order's
 * binding record once bound (BindResponse).
 */
public class BindingCache {
    private static final BindingCache INSTANCE = new BindingCache();

    private final Map<String, BindData> bindInfos = new HashMap<>();
    private final Map<String, BindResponse> orderInfos = new HashMap<>();

    public static BindingCache getInstance() {
        return INSTANCE;
    }

    public synchronized BindData getBindInfo(String orderId) {
        return bindInfos.get(orderId);
    }

    public synchronized void putBindInfo(String orderId, BindData data) {
        bindInfos.put(orderId, data);
    }

    public synchronized void removeBindInfo(String orderId) {
        bindInfos.remove(orderId);
    }

    public synchronized BindResponse getOrderInfo(String orderId) {
        return orderInfos.get(orderId);
    }

    public synchronized void putOrderInfo(String orderId, BindResponse response) {
        orderInfos.put(orderId, response);
    }

    public synchronized void removeOrderInfo(String orderId) {
        orderInfos.remove(orderId);
    }

    /**
     * The user's own number bound to the order (callTel): from the binding record, else from the
     * bind info; null when neither has one.
     */
    public synchronized String getTelNumber(String orderId) {
        // The record's callTel wins; when the record is missing or its callTel is null, the bind
        // info's parsed record is tried, so a record without callTel next to bind info that has
        // one returns the bind info's number.
        BindResponse record = orderInfos.get(orderId);
        if (record != null && record.callTel != null) {
            return record.callTel;
        }
        BindData info = bindInfos.get(orderId);
        return info != null && info.bindData != null ? info.bindData.callTel : null;
    }
}
