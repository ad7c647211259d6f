/*
 * Gson-mapped response to an event detail update, carrying a general errno/errmsg pair, a separate
 * detail-update error pair and a search id.
 */
package app.report.event;

import com.google.gson.annotations.SerializedName;

public class EventUpdateResult {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("search_id")
    public String searchId;
    @SerializedName("detailupdate_errno")
    public int updateErrno;
    @SerializedName("detailupdate_errormsg")
    public String updateErrmsg;

    /**
     * Missing JSON fields print as 0 or null here.
     */
    public String toString() {
        return "EventUpdateResult{errno=" + this.errno + ", errmsg='" + this.errMsg + '\'' + ", search_id='" + this.searchId + '\'' + ", updateErrno=" + this.updateErrno + ", updateErrmsg='" + this.updateErrmsg + '\'' + '}';
    }
}
