/*
 * Serializable parameter bundle for a feedback request. It carries caller and app identity, device
 * and user identifiers, a token, the user location as floats and a result code. apiName and op are
 * preset to mission and feedback.
 */
package app.report.model;

import java.io.Serializable;

public class VerificationEventParam implements Serializable {
    public String accKey;
    public String appId;
    public String appVersion;
    public String callerId;
    public String extendParam;
    public String imei;
    public String lang;
    public int mid;
    public String phone;
    public String platform;
    public String productId;
    public String requesterType;
    public int result;
    public String token;
    public int userType;
    /**
     * A float holds about seven significant decimal digits, so a longitude like 116.3974 keeps
     * only about four decimal places.
     */
    public float userLocLng;
    public float userLocLat;
    public String userId;
    /**
     * Preset values that stay in place unless a caller overwrites them.
     */
    public String apiName = "mission";
    public String op = "feedback";

    /**
     * Writes the fields in a fixed order that differs from declaration order; apiName is labeled
     * api_name, and token, phone and imei are written out in full.
     */
    public String toString() {
        String retStr;
        StringBuilder sb = new StringBuilder();
        sb.append("VerificationEventParam{productId='");
        sb.append(this.productId);
        sb.append('\'');
        sb.append(", accKey='");
        sb.append(this.accKey);
        sb.append('\'');
        sb.append(", appVersion='");
        sb.append(this.appVersion);
        sb.append('\'');
        sb.append(", platform='");
        sb.append(this.platform);
        sb.append('\'');
        sb.append(", appId='");
        sb.append(this.appId);
        sb.append('\'');
        sb.append(", requesterType='");
        sb.append(this.requesterType);
        sb.append('\'');
        sb.append(", phone='");
        sb.append(this.phone);
        sb.append('\'');
        sb.append(", token='");
        sb.append(this.token);
        sb.append('\'');
        sb.append(", imei='");
        sb.append(this.imei);
        sb.append('\'');
        sb.append(", callerId='");
        sb.append(this.callerId);
        sb.append('\'');
        sb.append(", extendParam='");
        sb.append(this.extendParam);
        sb.append('\'');
        sb.append(", api_name='");
        sb.append(this.apiName);
        sb.append('\'');
        sb.append(", op='");
        sb.append(this.op);
        sb.append('\'');
        sb.append(", userId='");
        sb.append(this.userId);
        sb.append('\'');
        // Numeric fields come after all the string fields and are appended without quotes.
        sb.append(", userType=");
        sb.append(this.userType);
        sb.append(", userLocLng=");
        sb.append(this.userLocLng);
        sb.append(", userLocLat=");
        sb.append(this.userLocLat);
        sb.append(", mid=");
        sb.append(this.mid);
        sb.append(", result=");
        sb.append(this.result);
        sb.append('}');
        retStr = sb.toString();
        return retStr;
    }
}
