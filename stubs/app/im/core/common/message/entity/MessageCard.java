// Stand-in for the IM SDK's message card (an activity card a message may carry).
package app.im.core.common.message.entity;

public class MessageCard {
    public String activityId;
    public String listText;
    public String msgUniqueId;
    public String eid;
    public String pluginId;
    public String lightText;
    public String lightLink;
    public String trans;
    public String desc;
    public String ext;
    public int is_qk;

    public MessageCard(String activityId, String listText) {
        this.activityId = activityId;
        this.listText = listText;
    }

    public void setMsgUniqueId(String msgUniqueId) {
        this.msgUniqueId = msgUniqueId;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getEid() {
        return eid;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public void setLight(String text, String link) {
        this.lightText = text;
        this.lightLink = link;
    }

    public void setTrans(String trans) {
        this.trans = trans;
    }

    public String getDesc() {
        return desc;
    }

    public String getExt() {
        return ext;
    }
}
