/*
 * Gson-mapped response to an up or down vote, with the general error pair, a vote-specific error
 * pair, the search id, a report id and toast text.
 */
package app.report.event;

import com.google.gson.annotations.SerializedName;

public class EventVoteResult {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("search_id")
    public String searchId;
    @SerializedName("updownvote_errno")
    public int voteErrno;
    @SerializedName("updownvote_errormsg")
    public String voteErrmsg;
    /**
     * Kept as a String, whereas ReportResult maps the same reportid key to an int.
     */
    @SerializedName("reportid")
    public String reportId;
    @SerializedName("toast")
    public String toastDescription;

    public String toString() {
        return "EventVoteResult{errno=" + this.errno + ", errmsg='" + this.errMsg + '\'' + ", searchId='" + this.searchId + '\'' + ", voteErrno=" + this.voteErrno + ", voteErrmsg='" + this.voteErrmsg + '\'' + ", reportId='" + this.reportId + '\'' + ", toastDescription='" + this.toastDescription + '\'' + '}';
    }
}
