/*
 * A DialogFragment whose content comes from public fields filled in by its nested builder before
 * the view is created. onCreateView inflates the layout, then hides the icon when iconRes is 0 and
 * hides any title, message or button whose text is empty. Each button's click is forwarded with
 * the dialog and the clicked view. Fields must be set before the view is created, since they are
 * read only there.
 */
package ui.dialog.loading;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;

import app.dialog.BaseDialogFragment;

/**
 * A message dialog with an optional icon and title and up to two buttons; a button without text
 * is hidden. Built with DialogBuilder.
 */
public class CommonDialog extends BaseDialogFragment {

    public interface ButtonClickListener {
        void onClick(CommonDialog dialog, View which);
    }

    /**
     * 0 hides the icon view; any other value is used as a drawable resource.
     */
    public int iconRes;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public ButtonClickListener positiveListener;
    public ButtonClickListener negativeListener;
    /**
     * Assigned in onCreateView, so both button fields are null until the view exists.
     */
    public TextView positiveButton;
    public TextView negativeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_dialog, container, false);
        ImageView icon = view.findViewById(R.id.common_dialog_icon);
        // Resource 0 is treated as "no icon" rather than loaded.
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        } else {
            icon.setVisibility(View.GONE);
        }
        // Both null and "" hide the view, because TextUtils.isEmpty treats them alike.
        bindText((TextView) view.findViewById(R.id.common_dialog_title), title);
        bindText((TextView) view.findViewById(R.id.common_dialog_message), message);
        // The buttons are kept in fields, so callers can reach them after the view is built.
        positiveButton = view.findViewById(R.id.common_dialog_positive);
        negativeButton = view.findViewById(R.id.common_dialog_negative);
        bindButton(positiveButton, positiveText, positiveListener);
        bindButton(negativeButton, negativeText, negativeListener);
        return view;
    }

    private static void bindText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void bindButton(TextView button, String text, final ButtonClickListener listener) {
        bindText(button, text);
        // The click does not dismiss the dialog here. A listener that wants it closed must do so
        // through the dialog it receives, and with no listener the click does nothing.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CommonDialog.this, v);
                }
            }
        });
    }

    public static class DialogBuilder {
        public Context context;
        /**
         * Each builder owns exactly one dialog, and every setter writes straight onto it.
         */
        public CommonDialog dialog = new CommonDialog();
        /**
         * Kept on the builder and applied only in build(), which calls the DialogFragment's own
         * setCancelable.
         */
        public boolean cancelable;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        /** No icon, not cancelable. */
        public DialogBuilder setDefaults() {
            // Clears any icon set earlier. For example, setStyle(INFO) followed by setDefaults()
            // ends with no icon, so call setDefaults first.
            dialog.iconRes = 0;
            cancelable = false;
            return this;
        }

        public DialogBuilder setStyle(DialogType.DialogStyle style) {
            // Any other style leaves the icon as it was.
            if (style == DialogType.DialogStyle.INFO) {
                dialog.iconRes = R.drawable.common_dialog_icon_info;
            }
            return this;
        }

        /**
         * Writes the same field as setStyle and setDefaults, so the last of the three calls wins.
         */
        public DialogBuilder setIcon(int iconRes) {
            dialog.iconRes = iconRes;
            return this;
        }

        public DialogBuilder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            dialog.message = message;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setPositiveButton(String text, ButtonClickListener listener) {
            dialog.positiveText = text;
            dialog.positiveListener = listener;
            return this;
        }

        public DialogBuilder setNegativeButton(String text, ButtonClickListener listener) {
            dialog.negativeText = text;
            dialog.negativeListener = listener;
            return this;
        }

        public CommonDialog build() {
            // Returns the same instance on every call, so building twice gives one dialog, not
            // two.
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
