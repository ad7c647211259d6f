/*
 * Holds one push payload as raw bytes together with a PushMsgType tag; the constructor sets both
 * public fields and the getters return them as stored.
 */
package push.message;

public class PushMessage {
    /*
     * 消息类型
     */
    public enum PushMsgType {
        /** 推送--路线信息 */
        PUSH_MSG_TYPE_GET_NEW_ROUTE_DATA,
        /** 推送--司机位置 */
        PUSH_MSG_TYPE_GET_NEW_DRIVER_LOCATION,
        /** 推送--ETA */
        PUSH_MSG_TYPE_GET_NEW_ETA,
        /** 推送--便宜程度 */
        PUSH_MSG_TYPE_CHEAPER_CARPOOL_ROUTE_CONFIRM,
    }

    public byte[] data = null;
    public PushMsgType type = null;

    /**
     * Keeps the caller's array reference without copying it, so later changes to that array show
     * through getData(); null arguments are stored as given.
     */
    public PushMessage(PushMsgType type_, byte[] data_){
        this.data = data_;
        this.type = type_;
    }

    public byte[] getData() {
        return data;
    }

    public PushMsgType getType() {
        return type;
    }
}
