/*
 * Serializable Gson result of submitting a report: errno, numeric report id, toast text, event id,
 * and two separate error texts from error_info and errmsg.
 */
package app.report.event;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportResult implements Serializable{
    @SerializedName("errno")
    public int errno;
    /**
     * Parsed as an int, so a non-numeric reportid makes Gson fail the whole parse.
     */
    @SerializedName("reportid")
    public int report_id;
    @SerializedName("toast")
    public String toast_message;
    @SerializedName("eventid")
    public String event_id;
    @SerializedName("error_info")
    public String error_info;
    @SerializedName("errmsg")
    public String errmsg;

    public String toString() {
        return "ReportResult{errno=" + this.errno + ", report_id=" + this.report_id + ", toast_message='" + this.toast_message + '\'' + ", event_id='" + this.event_id + '\'' + ", error_info='" + this.error_info + '\'' + ", errmsg='" + this.errmsg + '\'' + '}';
    }
}
