/*
 * Reformats the field after every edit: it strips the spaces, regroups what remains and puts the
 * cursor back after the same character. The formatting flag and the early return on unchanged text
 * keep the watcher from reacting to its own replace.
 */
package app.call.role;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups the digits typed into a phone field with spaces, after the region's pattern (CHINA:
 * 3-4-4, "138 1234 5678"), keeping the cursor after the same digit.
 */
public class PhoneNumberFormatWatcher implements TextWatcher {

    public enum Region {
        CHINA(3, 4, 4);

        final int[] groups;

        Region(int... groups) {
            this.groups = groups;
        }
    }

    private final Region region;
    private final EditText editText;
    private boolean formatting;

    public PhoneNumberFormatWatcher(Region region, EditText editText) {
        this.region = region;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        // A negative selection end, meaning no selection, puts the cursor at the end.
        int cursor = editText.getSelectionEnd() < 0 ? text.length() : editText.getSelectionEnd();
        int digitsBeforeCursor = 0;
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Every character except a space is kept, so letters or other signs would be grouped
            // like digits.
            if (c != ' ') {
                digits.append(c);
                if (i < cursor) {
                    digitsBeforeCursor++;
                }
            }
        }
        StringBuilder formatted = new StringBuilder();
        int newCursor = 0;
        int group = 0;
        int inGroup = 0;
        for (int i = 0; i < digits.length(); i++) {
            // Spaces go in only before the last group starts, so extra characters stay in the last
            // group: 12 digits give 138 1234 56789.
            if (group < region.groups.length - 1 && inGroup == region.groups[group]) {
                formatted.append(' ');
                group++;
                inGroup = 0;
            }
            formatted.append(digits.charAt(i));
            inGroup++;
            // Example: typing 5 at the end of 138 1234 gives 138 12345 with 8 digits before the
            // cursor; the eighth digit lands at length 10 in 138 1234 5, so the cursor goes to 10.
            if (i + 1 == digitsBeforeCursor) {
                newCursor = formatted.length();
            }
        }
        if (formatted.toString().equals(text)) {
            return;
        }
        formatting = true;
        s.replace(0, s.length(), formatted);
        editText.setSelection(Math.min(newCursor, s.length()));
        formatting = false;
    }
}
