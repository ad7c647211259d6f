/*
 * Gson envelope in which ret holds an NsRet status, while data and cookies stay raw strings. Any
 * structured payload inside data has to be parsed separately.
 */
package ride.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NsResponse implements Serializable {
    @SerializedName("ret")
    public NsRet ret;

    @SerializedName("data")
    public String data;

    @SerializedName("cookies")
    public String cookies;

    public void setRet(NsRet ret) {
        this.ret = ret;
    }

    public void setCookies(String cookies) {
        this.cookies = cookies;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCookies() {
        return cookies;
    }

    public String getData() {
        return data;
    }


    public NsRet getRet() {
        return ret;
    }

    @Override
    public String toString() {
        // Quotes data and cookies but not ret, which prints through NsRet.toString, or as null
        // when ret was absent.
        return "NsResponse{" + "ret=" + ret + ", data='" + data + '\'' + ", cookies='" + cookies + '\'' + '}';
    }
}
