/*
 * Serializable Gson result for one reported order: its id, report date, business id, start and end
 * addresses, and the ReportedItem entries from the info array.
 */
package app.report.event;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryOrderResult implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("error_info")
    public String error_info;
    @SerializedName("orderid")
    public String orderID;
    /**
     * Raw string from reportdate; no date parsing happens here.
     */
    @SerializedName("reportdate")
    public String order_date;
    /**
     * Filled from the JSON businessid key.
     */
    @SerializedName("businessid")
    public String product_name;
    @SerializedName("start")
    public String order_start_address;
    @SerializedName("end")
    public String order_end_address;
    /**
     * Null when the info key is absent, so callers must check before iterating.
     */
    @SerializedName("info")
    public ArrayList<ReportedItem> reportedItems;

    public String toString() {
        return "HistoryOrderResult{errno=" + this.errno + ", orderID='" + this.orderID + '\'' + ", error_info='" + this.error_info + '\'' + ", order_date='" + this.order_date + '\'' + ", product_name='" + this.product_name + '\'' + ", order_start_address='" + this.order_start_address + '\'' + ", order_end_address='" + this.order_end_address + '\'' + ", reportedItems=" + this.reportedItems + '}';
    }
}
