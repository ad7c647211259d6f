/*
 * Gson-mapped error fields errno and errmsg; errno stays 0 when the JSON omits it.
 */
package net.welrolor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NetResponse implements Serializable {
    @SerializedName("errno")
    public int errno = 0;
    @SerializedName("errmsg")
    public String errmsg;
}
