/*
 * Borderless loading spinner shown as a dialog fragment, with an optional message. The progress
 * drawable defaults to a library resource and is replaced by a non-zero value from the AppConfig
 * options at construction, or by setProgressDrawableRes before the view is made. Both show
 * overloads skip when the fragment is already added, visible or being removed, and dismiss
 * swallows any exception. In translucent mode the window keeps the screen on and does not take
 * focus.
 */
package ui.dialog.loading;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;

import app.dialog.BaseDialogFragment;
import app.util.StringUtils;

public class LoadingDialog extends BaseDialogFragment {

    public String message;

    /**
     * Read in onCreateView, so it has to be set before the dialog is shown.
     */
    public boolean translucent = false;
    public int progressDrawableRes = R.drawable.common_loading_progress_bar;

    public LoadingDialog() {
        // 0 from the options means none is configured, so the default drawable stays.
        if (AppConfig.getInstance().getOptions().getProgressDrawableRes() != 0) {
            this.progressDrawableRes = AppConfig.getInstance().getOptions().getProgressDrawableRes();
        }
    }

    public void setMessage(@NonNull String msg, boolean cancelable) {
        message = msg;
        setCancelable(cancelable);
    }

    @Override
    public void dismiss() {
        try {
            // Allows dismissal after state is saved, and any exception, for example when not
            // shown, is swallowed so the caller is not interrupted.
            super.dismissAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }

    public void setTranslucent(boolean translucent) {
        this.translucent = translucent;
    }

    public void setProgressDrawableRes(int progressDrawableRes) {
        this.progressDrawableRes = progressDrawableRes;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Without a dialog there is no window to set up, so no view is created.
        if (dialog == null) {
            return null;
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own content visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Clears not-touchable, makes the window non-focusable so it takes no key input focus, and
        // keeps the screen on while it is shown.
        if (translucent) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        View v = inflater.inflate(R.layout.common_loading, container);
        ProgressBar progressBar = v.findViewById(R.id.progress_bar);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(progressDrawableRes));
        // Without a message the text view keeps whatever the layout defines.
        if (!StringUtils.isEmpty(message)) {
            TextView tvMessage = v.findViewById(R.id.tv_msg);
            tvMessage.setText(message);
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dim flag with amount 0 leaves the content behind undimmed.
        params.dimAmount = 0F;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns 0 without showing when already added, visible or being removed; otherwise it
        // returns what the parent show returns.
        return isAdded() || isVisible() || isRemoving() ? 0 : super.show(transaction, tag);
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        // A missing tag falls back to a fixed default, and a fragment already shown or being
        // removed is not shown a second time.
        tag = TextUtils.isEmpty(tag) ? "__didi_ProgressDialogFragment" : tag;
        if (isAdded() || isVisible() || isRemoving()) {
            return;
        }
        super.show(manager, tag);
    }
}
