// Stand-in for the IM SDK's message packet, as the IM server sends a message.
package app.im.core.common.message.entity;

public class MessagePacket {
    public int msg_type;
    public int product;
    public long uid;
    public long peer_uid;
    public long mid;
    public long sid;
    public long time;
    public int session_type;
    public String nick;
    public String head_url;
    public int mattr;
    public int mact;
    public MessageBody body;
}
