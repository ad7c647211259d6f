/*
 * Text watcher for a phone field. It enables the button only for non-empty, all-digit input with
 * spaces ignored, and rewrites the text into the configured phone format.
 */
package app.login.common.input;

import android.text.Editable;
import android.widget.Button;

import app.login.common.callback.SimpleTextWatcher;
import app.util.StringUtils;

public class InputButtonWatcher extends SimpleTextWatcher {

    public Button button;
    public boolean replacing = false;

    public InputButtonWatcher(Button button) {
        this.button = button;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        updateButtonState(text);
        String newText = PhoneFormatter.formatWithConfig(text);
        // Replacing the editable fires afterTextChanged again, and the replacing flag stops that
        // nested call from replacing a second time.
        if (!newText.equals(text) && !replacing) {
            replacing = true;
            editable.replace(0, editable.length(), newText, 0, newText.length());
            replacing = false;
        }
    }

    public void updateButtonState(String text) {
        // For example, "138 1234" becomes "1381234", which is all digits and enables the button.
        text = PhoneFormatter.removeSpaces(text);
        if (null == button) {
            return;
        }
        if (StringUtils.isEmpty(text) || !PhoneFormatter.isDigits(text)) {
            button.setEnabled(false);
        } else {
            button.setEnabled(true);
        }
    }
}
