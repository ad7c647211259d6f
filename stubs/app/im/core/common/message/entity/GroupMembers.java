// Stand-in for the IM SDK's group member list.
package app.im.core.common.message.entity;

public class GroupMembers {
    public static class GroupMember {
        public long uid;
        public String name;
        public String pic;
        public String m_icon;
        public String extend;
    }
}
