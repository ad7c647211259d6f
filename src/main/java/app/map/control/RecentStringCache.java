/*
 * Tracks string keys in two recency lists, so a key counts as seen only after markSeen has been
 * called for it twice. The first call puts it in probation, the second moves it to
 * protectedEntries, and later calls move it to the end of that list. isUnseen checks
 * protectedEntries only. Both methods ignore null or blank keys, and isUnseen returns false for
 * them.
 */
package app.map.control;

import java.util.ArrayList;
import java.util.List;

public class RecentStringCache {
    public List<String> probation = new ArrayList<>();
    public List<String> protectedEntries = new ArrayList<>();
    public final int maxSize = 300;

    /**
     * Removes only the oldest entry once a list exceeds 300 and runs before each add, so a list
     * settles at 301 entries.
     */
    private void trimToMax(List<String> entries) {
        if (entries == null) {
            return;
        } else if (entries.size() <= 300) {
            return;
        }

        entries.remove(0);
    }

    public synchronized boolean isUnseen(String key) {
        boolean unseen = false;
        if (key != null) {
            if (key.trim().length() == 0) {
                return unseen;
            }

            unseen = !this.protectedEntries.contains(key);
        }

        return unseen;
    }

    public synchronized void markSeen(String key) {
        if (key != null) {
            if (key.trim().length() == 0) {
                return;
            }

            if (this.protectedEntries.contains(key)) {
                this.protectedEntries.remove(key);
                this.protectedEntries.add(key);
            } else if (this.probation.contains(key)) {
                this.trimToMax(this.protectedEntries);
                this.protectedEntries.add(key);
                this.probation.remove(key);
            } else {
                this.trimToMax(this.probation);
                this.probation.add(key);
            }

        }
    }
}
