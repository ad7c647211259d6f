/*
 * Builds the IM alert dialog's content view. DialogLayout inflates im_dialog_layout and looks up
 * each part by id. DialogParams collects what the caller sets, and apply copies it into a layout,
 * showing only the parts that were given. apply only ever makes views visible or sets content; it
 * never hides anything. Reusing a layout that already ran apply therefore keeps the parts it
 * showed before. The dialog fragment passed to apply is handed to each button listener so that a
 * click can act on that dialog.
 */
package im.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.beatles.im.R;

/**
 * The alert dialog's view: icon, title, message, a custom view, a check box and up to three
 * buttons. Parts left unset stay hidden.
 */
public class DialogLayout {
    /** The style a dialog is shown with; the params keep it. */
    public interface DialogStyle {
    }

    public final View root;
    public final ImageView icon;
    public final TextView title;
    public final TextView message;
    public final FrameLayout custom;
    public final CheckBox checkBox;
    public final Button positive;
    public final Button negative;
    public final Button neutral;

    public DialogLayout(LayoutInflater inflater) {
        // Inflated with no parent, so the root is detached until the dialog attaches it; build
        // just returns this view.
        root = inflater.inflate(R.layout.im_dialog_layout, null);
        icon = root.findViewById(R.id.im_dialog_icon);
        title = root.findViewById(R.id.im_dialog_title);
        message = root.findViewById(R.id.im_dialog_message);
        custom = root.findViewById(R.id.im_dialog_custom);
        checkBox = root.findViewById(R.id.im_dialog_check);
        positive = root.findViewById(R.id.im_dialog_positive);
        negative = root.findViewById(R.id.im_dialog_negative);
        neutral = root.findViewById(R.id.im_dialog_neutral);
    }

    public View build() {
        return root;
    }

    /**
     * Mutable holder for the dialog's settings. apply reads only the icon, texts, custom view,
     * check box, and button fields. themeResId, style, cancelable, canceledOnTouchOutside, and the
     * cancel and dismiss listeners are kept for other readers.
     */
    public static class DialogParams {
        public final Context context;
        public int themeResId;
        public Drawable icon;
        public View customView;
        public DialogStyle style;
        public CharSequence title;
        public CharSequence message;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public CharSequence neutralText;
        public AlertDialogFragment.ButtonClickListener positiveListener;
        public AlertDialogFragment.ButtonClickListener negativeListener;
        public AlertDialogFragment.ButtonClickListener neutralListener;
        public AlertDialogFragment.OnCancelListener cancelListener;
        public AlertDialogFragment.OnDismissListener dismissListener;
        public AlertDialogFragment.OnCheckedListener checkBoxListener;
        /**
         * Starting state of the check box; it takes effect only when checkBoxListener is set.
         */
        public boolean checkBox;
        /**
         * Defaults to true, so a dialog can be cancelled unless the caller turns this off.
         */
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside;

        public DialogParams(Context context) {
            this.context = context;
        }

        public void apply(AlertDialogFragment widget, DialogLayout layout) {
            if (icon != null) {
                layout.icon.setImageDrawable(icon);
                layout.icon.setVisibility(View.VISIBLE);
            }
            setText(layout.title, title);
            setText(layout.message, message);
            if (customView != null) {
                // Android throws if customView already has a parent, so a given custom view can go
                // into only one layout.
                layout.custom.addView(customView);
                layout.custom.setVisibility(View.VISIBLE);
            }
            // The box is shown only when a listener is set; without a listener, checkBox is
            // ignored and the box keeps its inflated visibility.
            if (checkBoxListener != null) {
                layout.checkBox.setChecked(checkBox);
                layout.checkBox.setVisibility(View.VISIBLE);
                layout.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The field is read at click time, so a later change to checkBoxListener
                        // changes which listener receives the event.
                        checkBoxListener.onChecked(isChecked);
                    }
                });
            }
            setButton(widget, layout.positive, positiveText, positiveListener);
            setButton(widget, layout.negative, negativeText, negativeListener);
            setButton(widget, layout.neutral, neutralText, neutralListener);
        }

        private static void setText(TextView view, CharSequence text) {
            // Null or empty text leaves the view as inflated, which is how an unset title or
            // message stays hidden.
            if (!TextUtils.isEmpty(text)) {
                view.setText(text);
                view.setVisibility(View.VISIBLE);
            }
        }

        private static void setButton(AlertDialogFragment widget, Button button, CharSequence text,
                                      AlertDialogFragment.ButtonClickListener listener) {
            // A button with no text stays as inflated even when it has a listener.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            if (listener != null) {
                // The dialog is given to the listener before the listener is attached, so it is
                // already set when the first click arrives. A button with text but no listener is
                // shown and does nothing when clicked.
                listener.setDialog(widget);
                button.setOnClickListener(listener);
            }
        }
    }
}
