// Stand-in for the IM SDK's stored message record.
package app.im.core.common.message.entity;

public class MessageRecord {
    public long local_id;
    public long sid;
    public String order_id;
    public String route_id;
    public int msg_type;
    public int is_qk;
    public MessageBody body = new MessageBody();
}
