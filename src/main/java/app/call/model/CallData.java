/*
 * Serializable bundle of caller, callee and order details that is passed through when a call is
 * made. Every field is public and set directly by callers, and toString renders them all for
 * logging.
 */
package app.call.model;

import app.call.role.RideConstants;

import java.io.Serializable;

/**
 * 透传用户数据
 */
public class CallData implements Serializable {

    public String callerMobileNum;//主叫手机号
    public String calledMobileNum;//被叫手机号
    public String calledName;//被叫人姓名
    public String calledAvatarUrl;//被叫人头像 URL


    // reserved business field
    public int bizId;//业务线
    /**
     * Caller and callee roles use RideConstants.ServiceRole, while BindData and PositionInfo use
     * PartyRole.
     */
    public RideConstants.ServiceRole callerRole;//主叫角色
    public RideConstants.ServiceRole calledRole;//被叫角色
    public int cityId;//订单城市ID
    public String oriderId;//订单ID
    public long orderEndTime;//订单结束时间
    public String didiCustomerServiceNumber;

    /**
     * Stored separately from BindData.token, and nothing in this class links the two.
     */
    public String token;

    public long uid;

    /**
     * Lists every field, the token included, in declaration order under the label NsCall.
     */
    @Override
    public String toString() {
        return "NsCall{" +
                "callerMobileNum='" + callerMobileNum + '\'' +
                ", calledMobileNum='" + calledMobileNum + '\'' +
                ", calledName='" + calledName + '\'' +
                ", calledAvatarUrl='" + calledAvatarUrl + '\'' +
                ", bizId=" + bizId +
                ", callerRole=" + callerRole +
                ", calledRole=" + calledRole +
                ", cityId=" + cityId +
                ", oriderId='" + oriderId + '\'' +
                ", orderEndTime=" + orderEndTime +
                ", didiCustomerServiceNumber='" + didiCustomerServiceNumber + '\'' +
                ", token='" + token + '\'' +
                ", uid=" + uid +
                '}';
    }

}
