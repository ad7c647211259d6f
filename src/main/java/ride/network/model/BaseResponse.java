/*
 * Gson envelope pairing a numeric code and msg with a BindResponse payload read from the data key.
 */
package ride.network.model;

import com.google.gson.annotations.SerializedName;

import app.call.model.BindResponse;

import java.io.Serializable;

public class BaseResponse implements Serializable {


    @SerializedName("data")
    public BindResponse data;
    @SerializedName("msg")
    public String msg;
    @SerializedName("code")
    public int code;
}
