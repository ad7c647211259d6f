/*
 * Shows a non-dimming loading spinner with an optional message, built from a fixed layout, on top
 * of PostedDialogFragment's deferred show and dismiss. The message, cancelable flag,
 * keep-screen-on flag and spinner drawable are set before showing and read when the view is
 * created. Showing without a tag falls back to one fixed tag, so a second untagged progress dialog
 * replaces the first.
 */
package im.widget.dialog;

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

import com.didi.beatles.im.R;

/**
 * progress dialog fragment.
 */
public class ProgressDialogFragment extends PostedDialogFragment {

    public String message;
    /**
     * Read only in onCreateView, so changing it after the view exists has no effect on the current
     * window.
     */
    public boolean keepScreenOn = false;
    public int indeterminateDrawableRes = R.drawable.im_widget_loading_anim;

    public void setMessage(@NonNull String message, boolean cancelable) {
        this.message = message;
        setCancelable(cancelable);

    }

    @Override
    public void dismiss() {
        try {
            // Routes to the posted, state-loss dismissal of PostedDialogFragment.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
    }

    public void setIndeterminateDrawableRes(int drawableRes) {
        this.indeterminateDrawableRes = drawableRes;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return null;
        }

        //不显示背景和边框
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (keepScreenOn) {
            // Adds NOT_FOCUSABLE so the window keeps the screen awake without taking key input
            // focus.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        View view = inflater.inflate(R.layout.im_common_loading, container);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        progressBar.setIndeterminateDrawable(getResources().getDrawable(indeterminateDrawableRes));

        // With a null or empty message, the layout's default text is left untouched.
        if (!TextUtils.isEmpty(message)) {
            TextView msgTv = (TextView) view.findViewById(R.id.tv_msg);
            msgTv.setText(message);
        }

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dim flag is set but with an amount of 0, so the content behind stays fully visible.
        params.dimAmount = 0.0f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes((WindowManager.LayoutParams) params);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Guards against adding the same fragment twice, returning 0 instead of a back stack id.
        if (isAdded() || isVisible() || isRemoving()) {
            return 0;
        }

        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Example: show(manager, null) uses the fixed tag. When a second instance is later shown
        // the same way, it finds the first one under that tag and dismisses it.
        super.show(manager, TextUtils.isEmpty(tag) ? "__im_IMProgressDialogFragment" : tag);
    }
}
