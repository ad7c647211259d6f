/*
 * Configuration record read by Gson, holding a city id and uid, timing values, a support flag,
 * server URLs, an access sign and many display texts keyed by role and service type. Gson writes
 * the public fields directly through their @SerializedName keys. The class has only the implicit
 * no-arg constructor, so the initializers for orderOverCallLimitTime, checkStatuswaitTimes,
 * isSupportNs and userGuideShowNo stay in place whenever their keys are missing. The getters and
 * setters read and write those same fields without checks, so direct field access and accessor
 * calls give the same result. toString prints only part of the fields.
 */
package ride.network.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NsConfigResponse implements Serializable {
    /**
     * The JSON key is plural, orderOverCallLimitTimes, while the field is singular. The 3600
     * default holds only when that key is missing, since a present key overwrites it. Nothing here
     * fixes the unit, and getOrderOverCallLimitTime returns the value unchanged.
     */
    @SerializedName("orderOverCallLimitTimes")
    public int orderOverCallLimitTime = 3600; // 强制弹框拨打电话时间
    /**
     * cityId is kept as a String and uid as a long. Gson's string reading also accepts a JSON
     * number, so a cityId of 110 arrives as "110", but a non-numeric uid makes parsing fail.
     */
    @SerializedName("cityId")
    public String cityId;
    @SerializedName("uid")
    public long uid;
    /**
     * Gson matches keys case-sensitively, so the server must send checkStatuswaitTimes with a
     * lower-case w. Any other spelling leaves the default of 50.
     */
    @SerializedName("checkStatuswaitTimes")
    public int checkStatuswaitTimes = 50;
    /**
     * The waitDriverNote keys fill the waitDriverTip fields. The field names can be renamed
     * freely, but the quoted key is what Gson matches, so changing it breaks the mapping.
     */
    @SerializedName("waitDriverNote1")
    public String waitDriverTip1; // 等待接单tip1
    @SerializedName("waitDriverNote2")
    public String waitDriverTip2; // 等待接单tip2
    /**
     * driverTeachNote and driverTeachNote2 fill driverCallBackTip and driverCallBackTip2. Only the
     * first of these appears in toString.
     */
    @SerializedName("driverTeachNote")
    public String driverCallBackTip; // 等待接司机回拨电话tip
    @SerializedName("driverTeachNote2")
    public String driverCallBackTip2; // 等待接司机回拨电话tip
    @SerializedName("tripNote")
    public String tripTip; // 联系司机tip

    /**
     * waitDriverTip3 and waitDriverTip4 are declared apart from tips 1 and 2, and unlike them they
     * are not printed by toString.
     */
    @SerializedName("waitDriverNote3")
    public String waitDriverTip3; // 等待接单tip3
    @SerializedName("waitDriverNote4")
    public String waitDriverTip4; // 等待接单tip4

    /**
     * The key driverZhiboZTeachNote maps to the much shorter driverTip, so searching for the key
     * string, not the field name, finds where this text comes from.
     */
    @SerializedName("driverZhiboZTeachNote")
    public String driverTip;

    @SerializedName("mobileNameNote")
    public String mobileNameTip;

    /**
     * isSupportMP maps to isSupportNs as an int that defaults to 0, so an absent key reads as 0. A
     * JSON true or false cannot be read into this int and makes Gson fail.
     */
    @SerializedName("isSupportMP")
    public int isSupportNs = 0;

    /**
     * mobileBillUrl and iosCompany have no initializer, so they stay null until the JSON supplies
     * them or a setter runs.
     */
    @SerializedName("mobileBillUrl")
    public String mobileBillUrl;

    @SerializedName("iosCompany")
    public String iosCompany;

    /**
     * The first key is waitCallBackNote with no digit, yet it fills waitCallBackTip1. The next two
     * keys carry the digits 2 and 3.
     */
    @SerializedName("waitCallBackNote")
    public String waitCallBackTip1; // 接单后tip1

    @SerializedName("waitCallBackNote2")
    public String waitCallBackTip2; // 接单后tip2

    @SerializedName("waitCallBackNote3")
    public String waitCallBackTip3; // 接单后tip3

    /**
     * The key here is accessSign, the same name CallSession's accessSign field maps to by default.
     */
    @SerializedName("accessSign")
    public String accessSign;

    /**
     * mpType fills nsType, matching the way isSupportMP feeds isSupportNs. The JSON side keeps MP
     * while the Java side uses Ns.
     */
    @SerializedName("mpType")
    public String nsType;

    /**
     * statusUrl, hangupUrl and recordUrl are plain strings, and nothing in this class checks that
     * they are well-formed or non-empty.
     */
    @SerializedName("statusUrl")
    public String statusUrl;

    @SerializedName("hangupUrl")
    public String hangupUrl;

    @SerializedName("recordUrl")
    public String recordUrl;

    /**
     * callAuthNote1, callAuthNote2 and callAuthNote3 fill callAuthTitle, callAuthContent and
     * callMicAuthContent in that order, so each numbered key maps by position to one field.
     */
    @SerializedName("callAuthNote1")
    public String callAuthTitle;

    @SerializedName("callAuthNote2")
    public String callAuthContent;

    @SerializedName("callAuthNote3")
    public String callMicAuthContent;

    /**
     * userGuideShowNo keeps 3 when its key is absent. Like uid, it is left out of toString.
     */
    @SerializedName("userGuideShowNo")
    public int userGuideShowNo = 3;

    /**
     * Builds the text by plain concatenation in its own order, quoting strings with single quotes
     * and printing null fields as null. It omits uid, userGuideShowNo, waitDriverTip3,
     * waitDriverTip4, driverCallBackTip2 and every service-type note declared below, so a newly
     * added field shows up in logs only if it is also appended here.
     */
    @Override
    public String toString() {
        return "NsConfigResponse{" + "cityId='" + cityId + '\'' + ", checkStatuswaitTimes="
            + checkStatuswaitTimes + ", orderOverCallLimitTime=" + orderOverCallLimitTime
            + ", waitDriverTip1='" + waitDriverTip1 + '\'' + ", waitDriverTip2='" + waitDriverTip2
            + '\'' + ", driverCallBackTip='" + driverCallBackTip + '\'' + ", tripTip='" + tripTip
            + '\'' + ", mobileNameTip='" + mobileNameTip + '\'' + ", isSupportNs=" + isSupportNs
            + ", mobileBillUrl='" + mobileBillUrl + '\'' + ", iosCompany='" + iosCompany + '\''
            + ", waitCallBackTip1='" + waitCallBackTip1 + '\'' + ", waitCallBackTip2='"
            + waitCallBackTip2 + '\'' + ", waitCallBackTip3='" + waitCallBackTip3 + '\''
            + ", accessSign='" + accessSign + '\'' + ", nsType='" + nsType + '\'' + ", statusUrl='"
            + statusUrl + '\'' + ", hangupUrl='" + hangupUrl + '\'' + ", recordUrl='" + recordUrl
            + '\'' + ", driverTip='" + driverTip + '\'' + ", callAuthTitle='" + callAuthTitle
            + '\'' + ", callAuthContent='" + callAuthContent + '\'' + ", callMicAuthContent='"
            + callMicAuthContent + '\'' + '}';
    }

    /**
     * The service-type note fields start here, and each key equals its field name. The daijia
     * group has only notes 4 to 6 for driver and for passenger, while taxi, fastCar and shunfeng
     * each have notes 1 to 6 for both roles.
     */
    @SerializedName("daijiaDriverNote6")
    public String daijiaDriverNote6;

    @SerializedName("daijiaDriverNote5")
    public String daijiaDriverNote5;

    @SerializedName("daijiaDriverNote4")
    public String daijiaDriverNote4;

    @SerializedName("daijiaPassengerNote6")
    public String daijiaPassengerNote6;

    @SerializedName("daijiaPassengerNote5")
    public String daijiaPassengerNote5;

    @SerializedName("daijiaPassengerNote4")
    public String daijiaPassengerNote4;

    /**
     * Taxi driver notes are declared from 6 down to 1 while the passenger notes run upward.
     * Declaration order has no effect on Gson, which matches by key.
     */
    @SerializedName("taxiDriverNote6")
    public String taxiDriverNote6;

    @SerializedName("taxiDriverNote5")
    public String taxiDriverNote5;

    @SerializedName("taxiDriverNote4")
    public String taxiDriverNote4;

    @SerializedName("taxiDriverNote3")
    public String taxiDriverNote3;

    @SerializedName("taxiDriverNote2")
    public String taxiDriverNote2;

    @SerializedName("taxiDriverNote1")
    public String taxiDriverNote1;

    @SerializedName("taxiPassengerNote1")
    public String taxiPassengerNote1;

    @SerializedName("taxiPassengerNote2")
    public String taxiPassengerNote2;

    @SerializedName("taxiPassengerNote3")
    public String taxiPassengerNote3;

    @SerializedName("taxiPassengerNote4")
    public String taxiPassengerNote4;

    @SerializedName("taxiPassengerNote5")
    public String taxiPassengerNote5;

    @SerializedName("taxiPassengerNote6")
    public String taxiPassengerNote6;

    /**
     * The fastCar notes follow the taxi layout, with six driver and six passenger strings, all
     * null until filled.
     */
    @SerializedName("fastCarDriverNote1")
    public String fastCarDriverNote1;

    @SerializedName("fastCarDriverNote2")
    public String fastCarDriverNote2;

    @SerializedName("fastCarDriverNote3")
    public String fastCarDriverNote3;

    @SerializedName("fastCarDriverNote4")
    public String fastCarDriverNote4;

    @SerializedName("fastCarDriverNote5")
    public String fastCarDriverNote5;

    @SerializedName("fastCarDriverNote6")
    public String fastCarDriverNote6;

    @SerializedName("fastCarPassengerNote1")
    public String fastCarPassengerNote1;

    @SerializedName("fastCarPassengerNote2")
    public String fastCarPassengerNote2;

    @SerializedName("fastCarPassengerNote3")
    public String fastCarPassengerNote3;

    @SerializedName("fastCarPassengerNote4")
    public String fastCarPassengerNote4;

    @SerializedName("fastCarPassengerNote5")
    public String fastCarPassengerNote5;

    @SerializedName("fastCarPassengerNote6")
    public String fastCarPassengerNote6;

    /**
     * The shunfeng notes complete the set. An absent key leaves the matching field null, and its
     * getter then returns null.
     */
    @SerializedName("shunfengDriverNote1")
    public String shunfengDriverNote1;

    @SerializedName("shunfengDriverNote2")
    public String shunfengDriverNote2;

    @SerializedName("shunfengDriverNote3")
    public String shunfengDriverNote3;

    @SerializedName("shunfengDriverNote4")
    public String shunfengDriverNote4;

    @SerializedName("shunfengDriverNote5")
    public String shunfengDriverNote5;

    @SerializedName("shunfengDriverNote6")
    public String shunfengDriverNote6;

    @SerializedName("shunfengPassengerNote1")
    public String shunfengPassengerNote1;

    @SerializedName("shunfengPassengerNote2")
    public String shunfengPassengerNote2;

    @SerializedName("shunfengPassengerNote3")
    public String shunfengPassengerNote3;

    @SerializedName("shunfengPassengerNote4")
    public String shunfengPassengerNote4;

    @SerializedName("shunfengPassengerNote5")
    public String shunfengPassengerNote5;

    @SerializedName("shunfengPassengerNote6")
    public String shunfengPassengerNote6;

    /**
     * From here the accessors are interleaved rather than grouped by field. Each getter returns
     * its public field and each setter assigns it without validation, so null, empty or
     * out-of-range values pass straight through. Gson does not call these methods; it writes the
     * fields directly.
     */
    public String getFastCarDriverNote6() {
        return fastCarDriverNote6;
    }

    /**
     * The new URL is seen only by later calls on this same object; another deserialized instance
     * keeps its own value.
     */
    public void setHangupUrl(String hangupUrl) {
        this.hangupUrl = hangupUrl;
    }

    public String getFastCarPassengerNote1() {
        return fastCarPassengerNote1;
    }

    public void setIosCompany(String iosCompany) {
        this.iosCompany = iosCompany;
    }

    public String getFastCarPassengerNote2() {
        return fastCarPassengerNote2;
    }

    public void setMobileBillUrl(String mobileBillUrl) {
        this.mobileBillUrl = mobileBillUrl;
    }

    public String getFastCarPassengerNote3() {
        return fastCarPassengerNote3;
    }

    public void setMobileNameTip(String mobileNameTip) {
        this.mobileNameTip = mobileNameTip;
    }

    public String getFastCarPassengerNote4() {
        return fastCarPassengerNote4;
    }

    public void setNsType(String nsType) {
        this.nsType = nsType;
    }

    public String getFastCarPassengerNote5() {
        return fastCarPassengerNote5;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getFastCarPassengerNote6() {
        return fastCarPassengerNote6;
    }

    public void setShunfengDriverNote1(String shunfengDriverNote1) {
        this.shunfengDriverNote1 = shunfengDriverNote1;
    }

    public String getHangupUrl() {
        return hangupUrl;
    }

    public void setShunfengDriverNote2(String shunfengDriverNote2) {
        this.shunfengDriverNote2 = shunfengDriverNote2;
    }

    public String getIosCompany() {
        return iosCompany;
    }

    public void setShunfengDriverNote3(String shunfengDriverNote3) {
        this.shunfengDriverNote3 = shunfengDriverNote3;
    }

    public String getMobileBillUrl() {
        return mobileBillUrl;
    }

    public void setShunfengDriverNote4(String shunfengDriverNote4) {
        this.shunfengDriverNote4 = shunfengDriverNote4;
    }

    public String getMobileNameTip() {
        return mobileNameTip;
    }

    public void setShunfengDriverNote5(String shunfengDriverNote5) {
        this.shunfengDriverNote5 = shunfengDriverNote5;
    }

    public String getNsType() {
        return nsType;
    }

    public void setShunfengDriverNote6(String shunfengDriverNote6) {
        this.shunfengDriverNote6 = shunfengDriverNote6;
    }

    /**
     * Returns 3600 unless the JSON or setOrderOverCallLimitTime changed the field.
     */
    public int getOrderOverCallLimitTime() {
        return orderOverCallLimitTime;
    }

    public void setShunfengPassengerNote1(String shunfengPassengerNote1) {
        this.shunfengPassengerNote1 = shunfengPassengerNote1;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setShunfengPassengerNote2(String shunfengPassengerNote2) {
        this.shunfengPassengerNote2 = shunfengPassengerNote2;
    }

    public String getShunfengDriverNote1() {
        return shunfengDriverNote1;
    }

    public void setShunfengPassengerNote3(String shunfengPassengerNote3) {
        this.shunfengPassengerNote3 = shunfengPassengerNote3;
    }

    public String getShunfengDriverNote2() {
        return shunfengDriverNote2;
    }

    public void setShunfengPassengerNote4(String shunfengPassengerNote4) {
        this.shunfengPassengerNote4 = shunfengPassengerNote4;
    }

    public String getShunfengDriverNote3() {
        return shunfengDriverNote3;
    }

    public void setShunfengPassengerNote5(String shunfengPassengerNote5) {
        this.shunfengPassengerNote5 = shunfengPassengerNote5;
    }

    public String getShunfengDriverNote4() {
        return shunfengDriverNote4;
    }

    public void setShunfengPassengerNote6(String shunfengPassengerNote6) {
        this.shunfengPassengerNote6 = shunfengPassengerNote6;
    }

    public String getShunfengDriverNote5() {
        return shunfengDriverNote5;
    }

    public void setStatusUrl(String statusUrl) {
        this.statusUrl = statusUrl;
    }

    public String getShunfengDriverNote6() {
        return shunfengDriverNote6;
    }

    public void setTaxiDriverNote1(String taxiDriverNote1) {
        this.taxiDriverNote1 = taxiDriverNote1;
    }

    public String getShunfengPassengerNote1() {
        return shunfengPassengerNote1;
    }

    public void setTaxiDriverNote2(String taxiDriverNote2) {
        this.taxiDriverNote2 = taxiDriverNote2;
    }

    public String getShunfengPassengerNote2() {
        return shunfengPassengerNote2;
    }

    public void setTaxiDriverNote3(String taxiDriverNote3) {
        this.taxiDriverNote3 = taxiDriverNote3;
    }

    public String getShunfengPassengerNote3() {
        return shunfengPassengerNote3;
    }

    public void setTaxiDriverNote4(String taxiDriverNote4) {
        this.taxiDriverNote4 = taxiDriverNote4;
    }

    public String getShunfengPassengerNote4() {
        return shunfengPassengerNote4;
    }

    public void setTaxiDriverNote5(String taxiDriverNote5) {
        this.taxiDriverNote5 = taxiDriverNote5;
    }

    public String getShunfengPassengerNote5() {
        return shunfengPassengerNote5;
    }

    public void setTaxiDriverNote6(String taxiDriverNote6) {
        this.taxiDriverNote6 = taxiDriverNote6;
    }

    public String getShunfengPassengerNote6() {
        return shunfengPassengerNote6;
    }

    public void setTaxiPassengerNote1(String taxiPassengerNote1) {
        this.taxiPassengerNote1 = taxiPassengerNote1;
    }

    public void setAccessSign(String accessSign) {
        this.accessSign = accessSign;
    }

    public String getStatusUrl() {
        return statusUrl;
    }

    public void setTaxiPassengerNote2(String taxiPassengerNote2) {
        this.taxiPassengerNote2 = taxiPassengerNote2;
    }

    /**
     * Accepts any int, including 0 or a negative value, and replaces the default of 50.
     */
    public void setCheckStatuswaitTimes(int checkStatuswaitTimes) {
        this.checkStatuswaitTimes = checkStatuswaitTimes;
    }

    /**
     * uid is a long, so a value beyond the int range, such as 3000000000, is kept exactly.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setCallAuthContent(String callAuthContent) {
        this.callAuthContent = callAuthContent;
    }

    public String getTaxiDriverNote1() {
        return taxiDriverNote1;
    }

    public void setTaxiPassengerNote3(String taxiPassengerNote3) {
        this.taxiPassengerNote3 = taxiPassengerNote3;
    }

    /**
     * Stores any int unchecked. With no call and no JSON key, the field stays 0.
     */
    public void setIsSupportNs(int isSupportNs) {
        this.isSupportNs = isSupportNs;
    }

    public void setCallAuthTitle(String callAuthTitle) {
        this.callAuthTitle = callAuthTitle;
    }

    public String getTaxiDriverNote2() {
        return taxiDriverNote2;
    }

    public void setTaxiPassengerNote4(String taxiPassengerNote4) {
        this.taxiPassengerNote4 = taxiPassengerNote4;
    }

    /**
     * Has no lower bound, so passing 0 stores 0 and replaces the 3600 default.
     */
    public void setOrderOverCallLimitTime(int orderOverCallLimitTime) {
        this.orderOverCallLimitTime = orderOverCallLimitTime;
    }

    public void setCallMicAuthContent(String callMicAuthContent) {
        this.callMicAuthContent = callMicAuthContent;
    }

    public String getTaxiDriverNote3() {
        return taxiDriverNote3;
    }

    public void setTaxiPassengerNote5(String taxiPassengerNote5) {
        this.taxiPassengerNote5 = taxiPassengerNote5;
    }

    /**
     * Replaces the default of 3, and a negative count is stored as given.
     */
    public void setUserGuideShowNo(int userGuideShowNo) {
        this.userGuideShowNo = userGuideShowNo;
    }

    /**
     * cityId stays a String even when it came from a JSON number, so city 110 compares as the text
     * "110".
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getTaxiDriverNote4() {
        return taxiDriverNote4;
    }

    public void setTaxiPassengerNote6(String taxiPassengerNote6) {
        this.taxiPassengerNote6 = taxiPassengerNote6;
    }

    public void setDaijiaDriverNote4(String daijiaDriverNote4) {
        this.daijiaDriverNote4 = daijiaDriverNote4;
    }

    public String getTaxiDriverNote5() {
        return taxiDriverNote5;
    }

    public void setTripTip(String tripTip) {
        this.tripTip = tripTip;
    }

    public String getAccessSign() {
        return accessSign;
    }

    public void setDaijiaDriverNote5(String daijiaDriverNote5) {
        this.daijiaDriverNote5 = daijiaDriverNote5;
    }

    public String getTaxiDriverNote6() {
        return taxiDriverNote6;
    }

    public void setWaitCallBackTip1(String waitCallBackTip1) {
        this.waitCallBackTip1 = waitCallBackTip1;
    }

    public String getCallAuthContent() {
        return callAuthContent;
    }

    public void setDaijiaDriverNote6(String daijiaDriverNote6) {
        this.daijiaDriverNote6 = daijiaDriverNote6;
    }

    public String getTaxiPassengerNote1() {
        return taxiPassengerNote1;
    }

    public void setWaitCallBackTip2(String waitCallBackTip2) {
        this.waitCallBackTip2 = waitCallBackTip2;
    }

    public String getCallAuthTitle() {
        return callAuthTitle;
    }

    public void setDaijiaPassengerNote4(String daijiaPassengerNote4) {
        this.daijiaPassengerNote4 = daijiaPassengerNote4;
    }

    public String getTaxiPassengerNote2() {
        return taxiPassengerNote2;
    }

    public void setWaitCallBackTip3(String waitCallBackTip3) {
        this.waitCallBackTip3 = waitCallBackTip3;
    }

    public String getCallMicAuthContent() {
        return callMicAuthContent;
    }

    public void setDaijiaPassengerNote5(String daijiaPassengerNote5) {
        this.daijiaPassengerNote5 = daijiaPassengerNote5;
    }

    public String getTaxiPassengerNote3() {
        return taxiPassengerNote3;
    }

    public void setWaitDriverTip1(String waitDriverTip1) {
        this.waitDriverTip1 = waitDriverTip1;
    }

    /**
     * Yields 50 unless the JSON or setCheckStatuswaitTimes supplied another value.
     */
    public int getCheckStatuswaitTimes() {
        return checkStatuswaitTimes;
    }

    public void setDaijiaPassengerNote6(String daijiaPassengerNote6) {
        this.daijiaPassengerNote6 = daijiaPassengerNote6;
    }

    public String getTaxiPassengerNote4() {
        return taxiPassengerNote4;
    }

    public void setWaitDriverTip2(String waitDriverTip2) {
        this.waitDriverTip2 = waitDriverTip2;
    }

    public String getCityId() {
        return cityId;
    }

    public void setDriverCallBackTip(String driverCallBackTip) {
        this.driverCallBackTip = driverCallBackTip;
    }

    public String getTaxiPassengerNote5() {
        return taxiPassengerNote5;
    }

    public void setWaitDriverTip3(String waitDriverTip3) {
        this.waitDriverTip3 = waitDriverTip3;
    }

    public String getDaijiaDriverNote4() {
        return daijiaDriverNote4;
    }

    public void setDriverCallBackTip2(String driverCallBackTip2) {
        this.driverCallBackTip2 = driverCallBackTip2;
    }

    public String getTaxiPassengerNote6() {
        return taxiPassengerNote6;
    }

    public void setWaitDriverTip4(String waitDriverTip4) {
        this.waitDriverTip4 = waitDriverTip4;
    }

    public String getDaijiaDriverNote5() {
        return daijiaDriverNote5;
    }

    public void setDriverTip(String driverTip) {
        this.driverTip = driverTip;
    }

    public String getTripTip() {
        return tripTip;
    }

    public String getDaijiaDriverNote6() {
        return daijiaDriverNote6;
    }

    public void setFastCarDriverNote1(String fastCarDriverNote1) {
        this.fastCarDriverNote1 = fastCarDriverNote1;
    }

    /**
     * Returns 0 when the uid key was absent, since that is the default for a long field.
     */
    public long getUid() {
        return uid;
    }

    public String getDaijiaPassengerNote4() {
        return daijiaPassengerNote4;
    }

    public void setFastCarDriverNote2(String fastCarDriverNote2) {
        this.fastCarDriverNote2 = fastCarDriverNote2;
    }

    /**
     * Returns 3 when the userGuideShowNo key was absent and no setter ran.
     */
    public int getUserGuideShowNo() {
        return userGuideShowNo;
    }

    public String getDaijiaPassengerNote5() {
        return daijiaPassengerNote5;
    }

    public void setFastCarDriverNote3(String fastCarDriverNote3) {
        this.fastCarDriverNote3 = fastCarDriverNote3;
    }

    public String getWaitCallBackTip1() {
        return waitCallBackTip1;
    }

    public String getDaijiaPassengerNote6() {
        return daijiaPassengerNote6;
    }

    public void setFastCarDriverNote4(String fastCarDriverNote4) {
        this.fastCarDriverNote4 = fastCarDriverNote4;
    }

    public String getWaitCallBackTip2() {
        return waitCallBackTip2;
    }

    public String getDriverCallBackTip() {
        return driverCallBackTip;
    }

    public void setFastCarDriverNote5(String fastCarDriverNote5) {
        this.fastCarDriverNote5 = fastCarDriverNote5;
    }

    public String getWaitCallBackTip3() {
        return waitCallBackTip3;
    }

    public String getDriverCallBackTip2() {
        return driverCallBackTip2;
    }

    public void setFastCarDriverNote6(String fastCarDriverNote6) {
        this.fastCarDriverNote6 = fastCarDriverNote6;
    }

    public String getWaitDriverTip1() {
        return waitDriverTip1;
    }

    public String getDriverTip() {
        return driverTip;
    }

    public void setFastCarPassengerNote1(String fastCarPassengerNote1) {
        this.fastCarPassengerNote1 = fastCarPassengerNote1;
    }

    public String getWaitDriverTip2() {
        return waitDriverTip2;
    }

    public String getFastCarDriverNote1() {
        return fastCarDriverNote1;
    }

    public void setFastCarPassengerNote2(String fastCarPassengerNote2) {
        this.fastCarPassengerNote2 = fastCarPassengerNote2;
    }

    public String getWaitDriverTip3() {
        return waitDriverTip3;
    }

    public String getFastCarDriverNote2() {
        return fastCarDriverNote2;
    }

    public void setFastCarPassengerNote3(String fastCarPassengerNote3) {
        this.fastCarPassengerNote3 = fastCarPassengerNote3;
    }

    public String getWaitDriverTip4() {
        return waitDriverTip4;
    }

    public String getFastCarDriverNote3() {
        return fastCarDriverNote3;
    }

    public void setFastCarPassengerNote4(String fastCarPassengerNote4) {
        this.fastCarPassengerNote4 = fastCarPassengerNote4;
    }

    /**
     * Returns 0 when isSupportMP was absent or was sent as 0.
     */
    public int getIsSupportNs() {
        return isSupportNs;
    }

    public String getFastCarDriverNote4() {
        return fastCarDriverNote4;
    }

    public void setFastCarPassengerNote5(String fastCarPassengerNote5) {
        this.fastCarPassengerNote5 = fastCarPassengerNote5;
    }

    public String getFastCarDriverNote5() {
        return fastCarDriverNote5;
    }

    /**
     * This is the last accessor. The getter for fastCarDriverNote6 sits at the top of the accessor
     * block, so a field's getter and setter may be far apart.
     */
    public void setFastCarPassengerNote6(String fastCarPassengerNote6) {
        this.fastCarPassengerNote6 = fastCarPassengerNote6;
    }
}
