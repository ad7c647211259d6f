/*
 * A DialogFragment that shows a loading layout with an optional message. The message comes from
 * setMessageAndCancelable, is saved in onSaveInstanceState, and is read back from the bundle in
 * onActivityCreated and onViewStateRestored. onCreateView removes the dialog's title and
 * background. When keepScreenOn is set, it also makes the window non-focusable and keeps the
 * screen on. Dismissal goes through dismissAllowingStateLoss, and onDismiss forwards each
 * dismissal to cancelListener.
 */
package e.u.a.view;

import androidx.annotation.Nullable;

import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sdk.address.R;

public class LoadingDialog extends DialogFragment {

    public static final String MESSAGE_KEY = "message";

    public String message;

    /**
     * Read only in onCreateView, so it has to be set before the dialog's view is created.
     */
    public boolean keepScreenOn = false;

    /**
     * Called from onDismiss, so it fires on every dismissal, not only when the dialog is
     * cancelled.
     */
    public DialogInterface.OnCancelListener cancelListener = null;

    /**
     * 恢复上次消息
     *
     * @param savedInstanceState saved_instance
     */
    private void restoreMessage(Bundle savedInstanceState) {
        // With no saved state the message is left as it was, so a new dialog keeps the value set
        // before it was shown.
        if (savedInstanceState != null) {
            message = savedInstanceState.getString(MESSAGE_KEY);
        }
    }

    public void setCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        cancelListener = onCancelListener;
    }

    /**
     * 设置消息并且设置是否回退
     *
     * @param message    message
     * @param cancelable cancel
     */
    public void setMessageAndCancelable(String message, boolean cancelable) {
        this.message = message;
        setCancelable(cancelable);
        this.message = message;
        setCancelable(cancelable);
    }

    @Override
    public void dismiss() {
        try {
            // Allowing state loss stops a dismiss after the host has saved its state from
            // throwing; any other exception is dropped too.
            super.dismissAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }

    public void setKeepScreenOn(boolean keepScreenOn){
        this.keepScreenOn = keepScreenOn;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        restoreMessage(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Dialog dialog = getDialog();

        // No view is created when the fragment has no dialog, for example when it is not shown as
        // a dialog.
        if (dialog == null) {
            return null;
        }

        // The no-title feature has to be requested before the dialog receives its content, which
        // is why it comes before inflation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if(keepScreenOn){
            // FLAG_NOT_FOCUSABLE sends key input to the window behind. FLAG_KEEP_SCREEN_ON keeps
            // the display awake while the dialog is visible.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        View v = inflater.inflate(R.layout.poi_one_address_common_loading, container);

        // With an empty message the layout's own text in tv_msg stays unchanged.
        if (!TextUtils.isEmpty(message)) {
            TextView textView = v.findViewById(R.id.tv_msg);
            textView.setText(message);
        }

        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(getDialog());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated fragment can show the same message; restoreMessage reads it
        // back under MESSAGE_KEY.
        outState.putString(MESSAGE_KEY, message);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.getWindow().getAttributes();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreMessage(savedInstanceState);
    }
}
