/*
 * Common base for RPC results: Gson maps the JSON "errno" and "errmsg" fields onto it, and errno
 * stays 0 when the response omits that field.
 */
package app.map.poi.route;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The result base for every rpc result
 */
public class HttpResultBase implements Serializable {

    @SerializedName("errno")
    public int errno = 0;

    @SerializedName("errmsg")
    public String errmsg;

    @Override
    public String toString() {
        return "HttpResultBase{" +
                "errmsg='" + errmsg + '\'' +
                "errno=" + errno +
                '}';
    }
}
