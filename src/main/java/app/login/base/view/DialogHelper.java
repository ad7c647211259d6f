/*
 * Builds and shows a UI-kit CommonDialog from a title, a message and button specs, and returns the
 * dialog so the caller can dismiss it later.
 */
package app.login.base.view;

import androidx.fragment.app.FragmentActivity;

import ui.dialog.loading.CommonDialog;

/**
 * Shows a login dialog of the UI kit: the first button is the positive one, the second the
 * negative one; a third (the plain cancel choice) is the dialog's own cancel, by back or outside
 * touch.
 */
public class DialogHelper {

    public static class DialogButton {
        public String text;
        public CommonDialog.ButtonClickListener listener;

        public DialogButton(String text, CommonDialog.ButtonClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }

    /**
     * With no entries the dialog has no buttons. Only the first two entries become buttons; a
     * third entry only makes the dialog cancelable. The dialog is shown without a tag through the
     * activity's support fragment manager.
     */
    public static CommonDialog showDialog(FragmentActivity activity, String title, String msg, DialogButton... buttons) {
        CommonDialog.DialogBuilder builder = new CommonDialog.DialogBuilder(activity).setDefaults()
                .setTitle(title).setMessage(msg).setCancelable(buttons.length > 2);
        if (buttons.length > 0) {
            builder.setPositiveButton(buttons[0].text, buttons[0].listener);
        }
        if (buttons.length > 1) {
            builder.setNegativeButton(buttons[1].text, buttons[1].listener);
        }
        CommonDialog dialog = builder.build();
        dialog.show(activity.getSupportFragmentManager(), null);
        return dialog;
    }
}
