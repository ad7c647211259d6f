/*
 * Builds a no-title guide dialog with one button. GuideDialogBuilder collects the phone number,
 * two texts and a listener; create fills the layout, falling back to string resources for blank
 * texts, and hands the listener to the only button, which does not dismiss the dialog itself.
 */
package seldavo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;

/**
 * Guide shown before a protected call: the number, a guide text and a subtitle, closed by its
 * button through the negative listener.
 */
public class GuideDialog extends Dialog {

    public GuideDialog(Context context) {
        super(context);
    }

    public GuideDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class GuideDialogBuilder {
        public Context context;
        public String phone;
        /**
         * Shown in the title view, not the content view.
         */
        public String content;
        /**
         * Shown in the content view, under the title.
         */
        public String subtitle;
        public View.OnClickListener negativeListener;

        public GuideDialogBuilder(Context context) {
            this.context = context;
        }

        public GuideDialogBuilder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public GuideDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public GuideDialogBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public GuideDialogBuilder setNegativeListener(View.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        /** Empty texts keep the default guide title and hint. */
        public GuideDialog create() {
            GuideDialog dialog = new GuideDialog(context, R.style.Ns_Dialog_NoTitle);
            // phone is set as given with no fallback, unlike the two texts below, so a null phone
            // leaves its view blank.
            View layout = LayoutInflater.from(context).inflate(R.layout.v_ns_tech_dialog, null);
            ((TextView) layout.findViewById(R.id.ns_dialog_phone)).setText(phone);
            ((TextView) layout.findViewById(R.id.ns_dialog_title)).setText(
                    TextUtils.isEmpty(content) ? context.getString(R.string.ns_dialog_title_tip) : content);
            ((TextView) layout.findViewById(R.id.ns_dialog_content)).setText(
                    TextUtils.isEmpty(subtitle) ? context.getString(R.string.ns_dialog_content_hint) : subtitle);
            TextView button = layout.findViewById(R.id.ns_dialog_positiveBtn);
            button.setText(R.string.ns_dialog_commit_text);
            // The button is labelled with the commit text yet runs negativeListener; a null
            // listener leaves it doing nothing.
            button.setOnClickListener(negativeListener);
            dialog.setContentView(layout);
            // Outside taps don't close it; the back key still can, as cancelable keeps Dialog's
            // default.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
