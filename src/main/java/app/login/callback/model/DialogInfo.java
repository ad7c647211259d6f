/*
 * Plain data holder for a title, subtitle and integer result code; the title and subtitle setters
 * return this so calls can be chained, while setResultCode returns nothing.
 */
package app.login.callback.model;

public class DialogInfo {
    public String title;
    public String subtitle;
    public String getSubtitle() {
        return subtitle;
    }

    public DialogInfo setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * Defaults to 0 until setResultCode is called.
     */
    public int resultCode;

    public void setResultCode(int code) {
        resultCode = code;
    }

    public int getResultCode() {
        return resultCode;
    }
    public String getTitle() {
        return title;
    }
    public DialogInfo setTitle(String title) {
        this.title = title;
        return this;
    }

}
