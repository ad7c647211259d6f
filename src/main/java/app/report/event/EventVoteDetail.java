/*
 * Gson-mapped details of a reported event as shown for voting. It holds the response error pair
 * and search id, the event's id, type, title and brief texts, and reporter info. It also holds up
 * and down vote counts, button text and type, and a start and end time.
 */
package app.report.event;

import com.google.gson.annotations.SerializedName;

public class EventVoteDetail {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("search_id")
    public String searchId;
    @SerializedName("event_id")
    public String eventId;
    @SerializedName("report_type")
    public String reportType;
    @SerializedName("report_title")
    public String reportTitle;
    @SerializedName("event_brief")
    public String eventBrief;
    @SerializedName("reporter_brief")
    public String reporterBrief;
    /**
     * An int flag taken directly from JSON; it reads 0 when the key is absent.
     */
    @SerializedName("reporter_verified")
    public int reporterVerified;
    @SerializedName("last_update_brief")
    public String lastUpdateBrief;
    @SerializedName("up_num")
    public int upNum;
    @SerializedName("down_num")
    public int downNum;
    /**
     * Filled from the JSON key report_button.
     */
    @SerializedName("report_button")
    public String reportButtonDescription;
    /**
     * Both times are longs copied from JSON without conversion, in whatever unit the server sends.
     */
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("button_type")
    public String buttonType;

    public String toString() {
        return "EventVoteDetail{errno=" + this.errno + ", errmsg='" + this.errMsg + '\'' + ", searchId='" + this.searchId + '\'' + ", eventId='" + this.eventId + '\'' + ", reportType='" + this.reportType + '\'' + ", reportTitle='" + this.reportTitle + '\'' + ", eventBrief='" + this.eventBrief + '\'' + ", reporterBrief='" + this.reporterBrief + '\'' + ", reporterVerified=" + this.reporterVerified + ", lastUpdateBrief='" + this.lastUpdateBrief + '\'' + ", upNum=" + this.upNum + ", downNum=" + this.downNum + ", reportButtonDescription='" + this.reportButtonDescription + '\'' + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", buttonType='" + this.buttonType + '\'' + '}';
    }
}
