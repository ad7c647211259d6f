/*
 * Serializable result of a bind request, whose five fields Gson maps to and from JSON keys of the
 * same names.
 */
package app.call.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BindResponse implements Serializable {

    /**
     * Lets callers build a response directly instead of parsing it from JSON.
     */
    public BindResponse(int status, String tel, String encodeData, int surplusCnt, String callTel) {
        this.status = status;
        this.tel = tel;
        this.encodeData = encodeData;
        this.surplusCnt = surplusCnt;
        this.callTel = callTel;
    }

    /**
     * Each annotation pins its JSON key, so renaming a Java field leaves the wire name unchanged.
     */
    @SerializedName("status")
    public int status;
    @SerializedName("tel")
    public String tel;
    @SerializedName("encodeData")
    public String encodeData;

    @SerializedName("surplusCnt")
    public int surplusCnt;
    @SerializedName("callTel")
    public String callTel;


    /**
     * Prints all five fields, encodeData included, as comma-separated key=value pairs.
     */
    @Override
    public String toString() {
        return "status=" + status + ",tel=" + tel + ",encodeData=" + encodeData +
                ",surplusCnt=" + surplusCnt + ",callTel=" + callTel;
    }
}
