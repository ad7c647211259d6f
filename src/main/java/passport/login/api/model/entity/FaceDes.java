/*
 * One public text field, read through getText; nothing here sets it.
 */
package passport.login.api.model.entity;

/**
 * The face sign-in offer the server describes for an account.
 */
public class FaceDes {

    public String text;

    public String getText() {
        return text;
    }
}
