// Stand-in for the IM SDK's chat session model.
package app.im.core.common.model.session;

import java.util.List;

import app.im.core.common.message.entity.SessionInfo2;

public class ChatSession {
    public long sessionId;
    public int sessionType;
    public String name;
    public String image;
    public boolean enable;
    public int product;
    public String tipText;
    public String tipFol;
    public String operationBody;
    public SessionInfo2.SessionExtend extend;
    public String userIds;
    public List<ChatUser> users;
    public boolean supportMsgReadStatus;
    public boolean supportTranslate;

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setProduct(int product) {
        this.product = product;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    public void setTipFol(String tipFol) {
        this.tipFol = tipFol;
    }

    public void setExtend(SessionInfo2.SessionExtend extend) {
        this.extend = extend;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public void setUsers(List<ChatUser> users) {
        this.users = users;
    }
}
