// Stand-in for the IM SDK's session info, as the IM server describes a chat.
package app.im.core.common.message.entity;

import java.util.List;

public class SessionInfo2 {
    public long sid;
    public int sty;
    public String name;
    public String img;
    public int enable;
    public int product;
    public String tip_txt;
    public String tip_fol;
    public String tip;
    public SessionExtend extend;
    public List<SessionUser> users;

    public static class SessionExtend {
        public int ack;
        public String lag_ty;
    }

    public static class SessionUser {
        public long uid;
        public String img;
        public String nick;
        public String m_icon;
        public String extend;
    }
}
