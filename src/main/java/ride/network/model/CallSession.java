/*
 * Carries a call's callId, token and accessSign. Only callId names its JSON key; token and
 * accessSign map by their own field names.
 */
package ride.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 获取callId结果
 */
public class CallSession implements Serializable {
    /**
     * 通话的会话id
     */
    @SerializedName("callId")
    public long callId;
    /**
     * 拨打电话token
     */
    public String token;
    public String accessSign;

    public void setCallId(long callId) {
        this.callId = callId;
    }

    public long getCallId() {
        return callId;
    }
}
