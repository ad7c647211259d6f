/*
 * Builds a no-title dialog for entering a new phone number. ContentDialogBuilder collects the
 * message and two click listeners; create inflates the layout, wires them, and keeps the number
 * field so getInputText can read it and afterShow can focus it. The listeners own what happens
 * next: the buttons don't dismiss the dialog on their own.
 */
package seldavo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;

import app.call.role.PhoneNumberFormatWatcher;

/**
 * Asks for a phone number under a content text; the buttons hand over to the listeners, which
 * read the number through getInputText.
 */
public class ContentDialog extends Dialog {

    public ContentDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class ContentDialogBuilder {
        public Context context;
        public String content;
        public View.OnClickListener positiveListener;
        public View.OnClickListener negativeListener;
        /**
         * Set by create; each create replaces it, so getInputText and afterShow act on the latest
         * dialog's field.
         */
        public EditText inputView;

        public ContentDialogBuilder(Context context) {
            this.context = context;
        }

        public ContentDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ContentDialogBuilder setPositiveListener(View.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public ContentDialogBuilder setNegativeListener(View.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        /** The typed text, "" before create(). */
        public String getInputText() {
            return inputView == null ? "" : inputView.getText().toString();
        }

        public ContentDialog create() {
            ContentDialog dialog = new ContentDialog(context, R.style.Ns_Dialog_NoTitle);
            View layout = LayoutInflater.from(context).inflate(R.layout.v_ns_dialog_for_change_number, null);
            // The layout has an icon and a no-icon variant; this dialog shows only the no-icon
            // one, whose title, message and field are used below.
            layout.findViewById(R.id.ns_dialog_content_icon).setVisibility(View.GONE);
            layout.findViewById(R.id.ns_dialog_content_no_icon).setVisibility(View.VISIBLE);
            ((TextView) layout.findViewById(R.id.ns_dialog_no_icon_title)).setText(R.string.number_security_change_num);
            ((TextView) layout.findViewById(R.id.ns_dialog_no_icon_message)).setText(content);
            inputView = layout.findViewById(R.id.ns_dialog_no_icon_edittext);
            // Reformats the field as it changes, using the watcher's rules for Region.CHINA.
            inputView.addTextChangedListener(new PhoneNumberFormatWatcher(PhoneNumberFormatWatcher.Region.CHINA, inputView));
            layout.findViewById(R.id.ns_dialog_no_icon_delete).setOnClickListener(v -> inputView.setText(""));
            Button positive = layout.findViewById(R.id.ns_dialog_positiveBtn);
            positive.setText(R.string.ns_dialog_commit_text);
            // Listeners are set as given; a null one leaves its button doing nothing, and neither
            // button closes the dialog.
            positive.setOnClickListener(positiveListener);
            Button negative = layout.findViewById(R.id.ns_dialog_negativeBtn);
            negative.setText(R.string.number_security_cancel_text);
            negative.setOnClickListener(negativeListener);
            dialog.setContentView(layout);
            // Taps outside don't close it; cancelable stays at Dialog's default, so the back key
            // still can.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /** Once shown: focus on the number field with the keyboard up. */
        public void afterShow() {
            // Before create there is no field, so nothing happens; call it after show, once the
            // field is in a visible window.
            if (inputView != null) {
                inputView.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputView, 0);
            }
        }
    }
}
