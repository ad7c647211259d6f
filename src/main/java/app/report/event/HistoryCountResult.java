/*
 * Serializable Gson result holding a count from the JSON number field, plus errno and error_info.
 */
package app.report.event;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HistoryCountResult implements Serializable {
    @SerializedName("errno")
    public int errno;
    @SerializedName("error_info")
    public String error_info;
    /**
     * Read as a long; it is 0 when the key is absent.
     */
    @SerializedName("number")
    public long count;

    public String toString() {
        return "HistoryCountResult{errno=" + this.errno + ", error_info='" + this.error_info + '\'' + ", count=" + this.count + '}';
    }
}
