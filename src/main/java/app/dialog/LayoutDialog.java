/*
 * Base for dialog fragments that sit at the bottom of the screen. Subclasses name a layout and
 * bind views in initViews, which runs right after that layout is inflated. The dialog has no
 * title, a transparent background and a popup animation. onStart stretches it to the screen width,
 * dims what lies behind it and anchors it at the bottom. Both show overloads return early when the
 * fragment is already added, visible or being removed.
 */
package app.dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.didi.sdk.base.privatelib.R;

public abstract class LayoutDialog extends BaseDialogFragment {

    public View contentView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.common_popup_anim_style;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // contentView must be assigned before initViews, because subclasses look up their views
        // through it.
        contentView = inflater.inflate(getLayoutId(), container);

        initViews();
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window settings are applied again at start. The width comes from the activity's
        // display metrics, so a 1080-pixel-wide screen gives a 1080-pixel-wide dialog.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getAttributes().windowAnimations = R.style.common_popup_anim_style;

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 0.4 darkens the content behind the dialog to 40 percent.
        layoutParams.dimAmount = 0.4f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        if (isAdded() || isVisible() || isRemoving()) {
            return 0;
        }
        return super.show(transaction, tag);
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        if (isAdded() || isVisible() || isRemoving()) {
            return;
        }
        super.show(manager, tag);
    }

    public abstract void initViews();

    public abstract int getLayoutId();

}
