/*
 * Serializable so it can travel as an intent extra to the report list; every field but context
 * survives that trip.
 */
package com.didi.sdk.keyreport.history;

import android.content.Context;

import java.io.Serializable;

/**
 * What the host gives to read an order's report history: the order, the user and the page that
 * lists the reports.
 */
public class ReportHistoryParameter implements Serializable {
    /**
     * Transient, so it is null after deserialization; ReportedListActivity sets it again to
     * itself.
     */
    public transient Context context;
    public String orderId;
    public String orderAddressStart;
    public String orderAddressEnd;
    public String imei;
    public String phoneNum;
    public String userId;
    public String appVersion;
    public String apolloKey;
    public boolean isDriverClient;
    public String newApiVersion;
    public String extendValue;
    public String url;

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Prints only the order id, imei and url, not the other fields.
        return "ReportHistoryParameter{orderId='" + orderId + "', imei='" + imei + "', url='" + url + "'}";
    }
}
