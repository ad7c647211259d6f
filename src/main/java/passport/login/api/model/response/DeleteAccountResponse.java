/*
 * Exposes each field through a getter that returns the stored reference as it is, lists included.
 * A list the reply omits comes back null, not empty.
 */
package passport.login.api.model.response;

import java.util.List;

/**
 * The server's answer to an account deletion: the texts and warnings to show.
 */
public class DeleteAccountResponse extends BaseResponse {

    public String subTitle;
    public String warningTitle;
    public List<AccountItem> warnings;
    public List<AccountItem> errorWarnings;

    public String getSubTitle() {
        return subTitle;
    }

    public String getWarningTitle() {
        return warningTitle;
    }

    public List<AccountItem> getWarnings() {
        return warnings;
    }

    public List<AccountItem> getErrorWarnings() {
        return errorWarnings;
    }

    /**
     * One warning entry with text, title, subTitle and icon; setText returns this, so an item can
     * be built in one chain.
     */
    public static class AccountItem {
        public String text;
        public String title;
        public String subTitle;
        public String icon;

        public AccountItem setText(String text) {
            this.text = text;
            return this;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getIcon() {
            return icon;
        }
    }
}
