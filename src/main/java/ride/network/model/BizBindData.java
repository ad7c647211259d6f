/*
 * Holds a bind result as code, msg and a nested Data with driver and customer bind strings. None
 * of its fields carry @SerializedName, so any JSON mapping depends on the field names themselves.
 */
package ride.network.model;

/**
 * 绑定结果
 */
public class BizBindData {
    public int code;
    public String msg;
    public Data data;

    @Override
    public String toString() {
        return "BizBindData{" + "code=" + code + ", msg='" + msg + '\'' + ", data=" + data + '}';
    }

    public static class Data {
        public String drvBindData;
        public String cusBindData;

        @Override
        public String toString() {
            return "Data{" + "drvBindData='"
                + drvBindData + '\'' + ", cusBindData='"
                + cusBindData + '\''
                + '}';
        }
    }
}
