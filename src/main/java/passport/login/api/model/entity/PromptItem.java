/*
 * Each setter stores its value and returns this, so calls chain. For example, new
 * PromptItem().setTitle(a).setTag(b) sets both fields and yields the same item; the getters return
 * fields unchanged.
 */
package passport.login.api.model.entity;

/**
 * One line of a prompt page.
 */
public class PromptItem {

    public String title;
    public String subTitle;
    public String icon;
    public String tag;
    public String msg;

    public String getTitle() {
        return title;
    }

    public PromptItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public PromptItem setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public String getIcon() {
        return icon;
    }

    public PromptItem setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public PromptItem setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public PromptItem setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
