/*
 * Serializable Gson result holding a config payload as a raw string in data, with its lastmodify
 * stamp and the errno/errmsg pair.
 */
package app.report.event;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemConfigs implements Serializable{
    /**
     * Kept as an unparsed string.
     */
    @SerializedName("data")
    public String data;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("errno")
    public int errno;
    @SerializedName("lastmodify")
    public String lastmodify;

    public String toString() {
        return "ItemConfigs{errno=" + this.errno + ", lastmodify='" + this.lastmodify + '\'' + ", data='" + this.data + '\'' + ", errmsg='" + this.errmsg + '\'' + '}';
    }
}
