/*
 * Supplies a list of account entries, each a mutable pair of a code and a label.
 */
package app.services;

import java.util.List;

public interface AccountProvider {
    List<AccountEntry> getEntries();

    public static class AccountEntry {
        public String code;
        public String label;
    }
}
