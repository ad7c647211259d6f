// Stand-in for the IM SDK's chat user model.
package app.im.core.common.model.session;

public class ChatUser {
    public long uid;
    public String avatarUrl;
    public String name;
    public String mIcon;
    public Extend extend;

    /** A user's extra fields; tag is the label shown on the avatar. */
    public static class Extend {
        public String tag;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMIcon(String mIcon) {
        this.mIcon = mIcon;
    }

    public void setExtend(Extend extend) {
        this.extend = extend;
    }

    public Extend getExtend() {
        return extend;
    }
}
