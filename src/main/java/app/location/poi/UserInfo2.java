/*
 * Identity block filled by fillDeviceInfo; PoiLocator never sets phone or app_version.
 */
package app.location.poi;

import java.io.Serializable;

public class UserInfo2 implements Serializable {
    public long timestamp;
    public String imei;
    public String phone;
    public String app_id;
    public String app_version;
    public String modellevel;
    public String user_id;
}
