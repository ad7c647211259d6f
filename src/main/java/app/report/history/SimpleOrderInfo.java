/*
 * Holds one order's start and end addresses, its saved-report count and a url as a Serializable
 * value. Instances can therefore travel in intent or bundle extras. queryOrderInfo builds it from
 * the request parameter plus the server's count.
 */
package app.report.history;

import java.io.Serializable;

/**
 * Simple class to wrap the result from server.
 */
public class SimpleOrderInfo implements Serializable{

    public String order_start_address, order_end_address;

    /**
     * A order shown number of reports had saved.
     */
    public long report_history_count;

    public String url;

    /**
     * Stores the four values as given, with no validation, so null addresses or url pass straight
     * through.
     */
    public SimpleOrderInfo(String order_start_address, String order_end_address, long report_history_count, String url) {
        this.order_start_address = order_start_address;
        this.order_end_address = order_end_address;
        this.report_history_count = report_history_count;
        this.url = url;
    }

    @Override
    public String toString() {
        return "SimpleOrderInfo{" +
                "order_start_address='" + order_start_address + '\'' +
                ", order_end_address='" + order_end_address + '\'' +
                ", report_history_count=" + report_history_count +
                ", url='" + url + '\'' +
                '}';
    }

}
