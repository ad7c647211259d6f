/*
 * Mutable holder of the driver and session fields passed with route requests. String fields
 * default to empty strings rather than null, bizType is 0 and source is 0 by Java's default. The
 * full constructor assigns every field directly, so it stores any nulls it is given.
 */
package app.navi.params;

public class DriverParams {
  public String ticket = "";
  public String phone = "";
  public String userId = "";
  public String appVersion = "";
  public String cityId = "";
  public int bizType = 0;
  public int source;

  public DriverParams() {

  }

  /**
   * Arguments are taken in field order: ticket, phone, userId, appVersion, cityId, bizType,
   * source.
   */
  public DriverParams(String aTicket, String aPhone, String aUserId, String aVersion, String aCityId, int aBizType, int aSource) {
    ticket = aTicket;
    phone = aPhone;
    userId = aUserId;
    appVersion = aVersion;
    cityId = aCityId;
    bizType = aBizType;
    source = aSource;
  }


  public int getBizType() {
    return bizType;
  }

  public void setBizType(int aBizType) {
    bizType = aBizType;
  }

  public void setCityId(String aCityId) {
    cityId = aCityId;
  }

  public String getCityId() {
    return cityId;
  }

  public void setSource(int aSource) {
    source = aSource;
  }

  public void setAppVersion(String aVersion) {
    appVersion = aVersion;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public void setPhone(String aPhone) {
    phone = aPhone;
  }

  public String getPhone() {
    return phone;
  }

  public void setTicket(String aTicket) {
    ticket = aTicket;
  }

  public int getSource() {
    return source;
  }

  public void setUserId(String aUserId) {
    userId = aUserId;
  }

  public String getTicket() {
    return ticket;
  }

  public String getUserId() {
    return userId;
  }


  /**
   * Prints every field, including ticket and phone, so anything that logs this object writes those
   * values out.
   */
  @Override
  public String toString() {
    return "DriverParams{" +
        "ticket='" + ticket + '\'' +
        ", phone='" + phone + '\'' +
        ", userId='" + userId + '\'' +
        ", appVersion='" + appVersion + '\'' +
        ", cityId='" + cityId + '\'' +
        ", bizType=" + bizType +
        ", source=" + source +
        '}';
  }
}
