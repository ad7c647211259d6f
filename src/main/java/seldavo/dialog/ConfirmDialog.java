/*
 * Builds a simple confirmation dialog with a title, a content message and up to two buttons.
 * ConfirmDialogBuilder stores texts, given as strings or string resources, along with
 * DialogInterface listeners. create() inflates the layout, fills or hides each view from those
 * values and returns a new ConfirmDialog. Nothing is read after create(), so all setters must be
 * called first.
 */
package seldavo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.numsecurity.R;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ConfirmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The int setters resolve string resources at once through the builder's context and cast them
     * to String, so those resources must be plain, unstyled text.
     */
    public static class ConfirmDialogBuilder {
        public Context context;
        public String title;
        public String content;
        public String positiveText;
        public OnClickListener positiveListener;
        public String negativeText;
        public OnClickListener negativeListener;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        public ConfirmDialogBuilder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public ConfirmDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ConfirmDialogBuilder setPositiveButton(int positiveText, OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveText);
            this.positiveListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setPositiveButton(String positiveText, OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(String negativeText, OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(int negativeText, OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setContent(int content) {
            this.content = (String) context.getText(content);
            return this;
        }

        public ConfirmDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Each call inflates a fresh layout, so one builder can produce several independent
         * dialogs from its current values.
         */
        public ConfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ConfirmDialog confirmDialog = new ConfirmDialog(context, R.style.Ns_Dialog_NoTitle);
            View layout = inflater.inflate(R.layout.v_ns_dialog, null);
            confirmDialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ((TextView) layout.findViewById(R.id.ns_dialog_title)).setText(title);

            // A null button text hides that button even if a listener was given. An empty string
            // still shows it, blank: setPositiveButton("", l) keeps a blank button that calls l.
            if (positiveText != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn)).setText(positiveText);
                // The listener receives the dialog and BUTTON_POSITIVE. The dialog is not
                // dismissed here, so the listener must do it, and a text given with no listener
                // shows a button that does nothing.
                if (positiveListener != null) {
                    ((TextView) layout.findViewById(R.id.ns_dialog_positiveBtn))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveListener.onClick(confirmDialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.ns_dialog_positiveBtn).setVisibility(View.GONE);
            }

            // The negative button follows the same rules as the positive one and reports
            // BUTTON_NEGATIVE.
            if (negativeText != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_negativeBtn)).setText(negativeText);
                if (negativeListener != null) {
                    ((TextView) layout.findViewById(R.id.ns_dialog_negativeBtn))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(confirmDialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.ns_dialog_negativeBtn).setVisibility(View.GONE);
            }

            // Null content keeps the layout's default text.
            if (content != null) {
                ((TextView) layout.findViewById(R.id.ns_dialog_content))
                        .setText(content);
            }

            // Unlike the buttons, the title is hidden when null or empty, so setTitle("") removes
            // it.
            if (TextUtils.isEmpty(title)) {
                ((TextView) layout.findViewById(R.id.ns_dialog_title))
                        .setVisibility(View.GONE);
            }
            confirmDialog.setContentView(layout);
            return confirmDialog;
        }
    }
}
