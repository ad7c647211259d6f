/*
 * Holds the outcome of one location attempt: an error code and message, plus optional detail such
 * as a sub-message, type, source, vendor, timestamp and elapsed time. The public constants supply
 * the numeric codes and matching message texts that callers put into an instance. For example,
 * LocationService.buildError sets 101, 301 or 1000 together with a message. The class does no
 * validation, so any int or null value is stored as given.
 */
package app.gps;

public class LocError {
    /**
     * User-facing message texts, each paired by meaning with one of the ERR_ codes below.
     */
    public static final String NO_PERMISSION_MSG = "无定位权限，请授予应用定位相关权限,并开启定位开关和GPS。";
    public static final String MODULE_NOT_AUTHORIZED_MSG = "业务模块没有被授权。";
    public static final String NETWORK_CONNECT_MSG = "网络连接错误，请检查网络。";
    public static final String HTTP_COMMON_MSG = "网络请求常规错误。";
    public static final String HTTP_EXCEPTION_MSG = "网络请求出现异常。";
    public static final String NO_SERVER_LOCATION_MSG = "服务器没有返回位置信息。";
    public static final String RESULT_EXCEPTION_MSG = "网络请求返回结果异常。";
    public static final String NOT_AUTHORIZED_MSG = "应用没有被授权。";
    /**
     * Vendor tags meant for setVendor.
     */
    public static final String VENDOR_DIDI = "didi";
    public static final String VENDOR_TENCENT = "tencent";
    public static final String SUCCESS_MSG = "成功。";
    public static final String OTHER_REASON_MSG = "其他原因引起的定位失败。";
    public static final String NET_EXCEPTION_MSG = "网络请求出现异常。";
    public static final String OTHER_REASON_MSG2 = "其他原因引起的定位失败。";
    public static final String OTHER_REASON_MSG3 = "其他原因引起的定位失败。";
    public static final String NO_WIFI_MSG = "无法获取用于定位的wifi热点或基站信息。";
    public static final int RESULT_ONE = 1;
    public static final int RESULT_OK = 0;
    public static final int RESULT_TWO = 2;
    /**
     * LocationService.buildError uses 1000 as the catch-all code when location permission and
     * network are both available.
     */
    public static final int TIMEOUT_ERR = 1000;
    /**
     * The codes fall into groups by hundreds, matching the messages above: 1xx for device
     * permission and scan data, 2xx for authorization, and 3xx for network and server responses.
     */
    public static final int ERR_NO_PERMISSION = 101;
    public static final int ERR_NO_WIFI = 103;
    public static final int ERR_NOT_AUTHORIZED = 201;
    public static final int ERR_MODULE_NOT_AUTHORIZED = 202;
    public static final int ERR_NETWORK_CONNECT = 301;
    public static final int ERR_HTTP_COMMON = 302;
    public static final int ERR_HTTP_EXCEPTION = 303;
    public static final int ERR_NO_SERVER_LOCATION = 304;
    public static final int ERR_RESULT_EXCEPTION = 305;
    //定位错误码与错误消息
    private int errNo = 0;
    private String errMsg = null;
    private long elapsed;
    private String subMsg;
    private int type;
    private String source;
    private String vendor;
    private long time;
    public static final int RESULT_FOUR = 4;

    /**
     * Sets elapsed to 0 and source to null, which are the same values the fields already default
     * to.
     */
    public LocError() {
        this.elapsed = 0L;
        this.source = null;
    }


    public int getErrNo() {
        return this.errNo;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getElapsed() {
        return this.elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }

    /**
     * Sets only the code. errMsg stays null until setErrMsg is called.
     */
    public LocError(int errNo) {
        this.elapsed = 0L;
        this.source = null;
        this.errNo = errNo;
    }

    public String getSource() {
        return this.source;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public int getType() {
        return this.type;
    }

    public String getSubMsg() {
        return this.subMsg;
    }

    public String getVendor() {
        return this.vendor;
    }

    public long getTime() {
        return this.time;
    }

    /**
     * Includes only the code and the message. For example, new LocError(301) with no message
     * prints "{errNo=301, errMsg=null}".
     */
    public String toString() {
        return "{errNo=" + this.errNo + ", errMsg=" + this.errMsg + "}";
    }
}
