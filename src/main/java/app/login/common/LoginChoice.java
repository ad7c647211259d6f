/*
 * Each item pairs an id with the text shown for it.
 */
package app.login.common;

/**
 * The other ways to get a code that the code step offers (voice, email, WhatsApp...).
 */
public class LoginChoice {

    public static class ChoiceItem {
        public int id;
        public String text;

        public ChoiceItem(int id, String text) {
            this.id = id;
            this.text = text;
        }
    }
}
