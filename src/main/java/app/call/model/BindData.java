/*
 * Serializable record of a call binding that pairs a token, phone, raw bind string and parsed
 * BindResponse with an order id, a party role and an open map of extra values.
 */
package app.call.model;

import app.call.role.RideConstants;

import java.io.Serializable;
import java.util.Map;

/**
 * 绑定信息
 */
public class BindData implements Serializable {
    public String token;
    public String tel;
    public String bindStr;
    public BindResponse bindData;
    public String oid;

    /**
     * Free-form extra values, set and read through the accessors below and left out of toString.
     */
    public Map<String, Object> omegaMap;

    public void setOmegaMap(Map<String, Object> omegaMap) {
        this.omegaMap = omegaMap;
    }

    public Map<String, Object> getOmegaMap() {
        return omegaMap;
    }

    public RideConstants.PartyRole roleIdentity;//角色

    /**
     * Prints every field except omegaMap, under the label NsBindData.
     */
    @Override
    public String toString() {
        return "NsBindData{" +
                "token='" + token + '\'' +
                ", tel='" + tel + '\'' +
                ", bindStr='" + bindStr + '\'' +
                ", bindData=" + bindData +
                ", oid='" + oid + '\'' +
                ", roleIdentity=" + roleIdentity +
                '}';
    }
}
