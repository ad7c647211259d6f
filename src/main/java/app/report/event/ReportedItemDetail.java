/*
 * Gson-mapped result holding a detail payload as an unparsed string in data, plus the errno/errmsg
 * pair.
 */
package app.report.event;

import com.google.gson.annotations.SerializedName;

public class ReportedItemDetail {

    @SerializedName("data")
    public String data;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("errno")
    public int errno;

    public String toString() {
        return "ReportedItemDetail{data='" + this.data + '\'' + ", errmsg='" + this.errMsg + '\'' + ", errno=" + this.errno + '}';
    }
}
