/*
 * Gson-mapped reply to a favourite deletion, carrying the error number, the error message and the
 * integer flag sent under the delete key.
 */
package e.u.b.g0.fav;

import com.google.gson.annotations.SerializedName;

public class DeleteResponse {
    @SerializedName("errno")
    public int errno;
    @SerializedName("errmsg")
    public String errmsg;
    @SerializedName("delete")
    public int deleteFlag;

    public String toString() {
        return "{errno=" + errno + ", errmsg='" + errmsg + '\'' + ", delete=" + deleteFlag + '}';
    }
}
