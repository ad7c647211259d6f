/*
 * Gson-mapped entry in a report history list: report type, coordinates, time, address, report id,
 * title and list icon, all kept as strings.
 */
package app.report.event;

import com.google.gson.annotations.SerializedName;

public class ReportedItem {
    /**
     * Filled from the JSON reporttype key.
     */
    @SerializedName("reporttype")
    public String eventId;
    /**
     * Coordinates stay strings from x and y and must be converted before any arithmetic.
     */
    @SerializedName("x")
    public String longitude;
    @SerializedName("y")
    public String latitude;
    /**
     * Raw time string, not parsed.
     */
    @SerializedName("time")
    public String eventTime;
    @SerializedName("addr")
    public String reportAddress;
    @SerializedName("reportid")
    public String reportId;
    @SerializedName("report_title")
    public String reportTitle;
    @SerializedName("report_list_icon")
    public String reportListIcon;

    public String toString() {
        return "ReportedItem{event_id='" + this.eventId + '\'' + ", longitude='" + this.longitude + '\'' + ", latitude='" + this.latitude + '\'' + ", event_time='" + this.eventTime + '\'' + ", report_address='" + this.reportAddress + '\'' + ", reportId='" + this.reportId + '\'' + ", reportTitle='" + this.reportTitle + '\'' + ", reportListIcon='" + this.reportListIcon + '\'' + '}';
    }
}
