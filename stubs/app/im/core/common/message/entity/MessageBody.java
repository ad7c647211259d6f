// Stand-in for the IM SDK's message body (the content fields a message carries).
package app.im.core.common.message.entity;

import java.util.List;

public class MessageBody {
    public String cont;
    public long size;
    public String ns;
    public String ftoken;
    public String fid;
    public int width;
    public int height;
    public int sec;
    public List<String> btns;
    public String batcheid;
    public String event_id;
    public String activity_id;
    public String list_text;
    public String msg_unique_id;
    public String eid;
    public String pluginId;
    public String light_str;
    public String light_link;
    public String trans;
    public String top_text;
    public String top_content;
    public String desc;
    public String ext;
}
