/*
 * Status pair read from the JSON keys code and msg. An absent code leaves 0 and an absent msg
 * leaves null, and the accessors touch the public fields directly.
 */
package ride.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NsRet implements Serializable {
    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "NsRet{" + "code=" + code + ", msg='" + msg + '\'' + '}';
    }
}
