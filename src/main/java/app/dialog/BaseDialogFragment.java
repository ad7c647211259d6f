/*
 * Dialog fragment base that defers show and dismiss to the main thread through one shared Handler.
 * Each call first clears every pending message on that handler, so only the latest request runs. A
 * posted show adds the fragment under its tag. It skips the add when state is saved or the tag
 * already holds this fragment, and dismisses any other dialog fragment under that tag first.
 */
package app.dialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

/**
 * 处理异步
 */
public abstract class BaseDialogFragment extends DialogFragment {
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void dismiss() {
        // Routes every dismissal through the posted path that tolerates state loss.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from the deferred dismiss is caught and dropped, so it does
                    // not reach the main looper.
                    BaseDialogFragment.super.dismissAllowingStateLoss();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        if (manager == null) {
            throw new IllegalArgumentException("manager is null");
        }
        // A null or empty tag falls back to one fixed default tag.
        final String finalTag = TextUtils.isEmpty(tag) ? "__didi_dialog" : tag;
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (manager.isStateSaved()) {
                    return;
                }
                Fragment prev = manager.findFragmentByTag(finalTag);
                if (prev == BaseDialogFragment.this) {
                    return;
                }
                if (prev != null && prev instanceof DialogFragment) {
                    ((DialogFragment) prev).dismissAllowingStateLoss();
                }
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(BaseDialogFragment.this, finalTag);
                ft.commitAllowingStateLoss();
            }
        });
    }
}
