/*
 * Defers showing and dismissing of a dialog fragment to the main thread. Each call first clears
 * anything this fragment still has queued, so the last request wins. For example, show followed at
 * once by dismiss ends with only the dismiss running. Both paths tolerate saved state: dismiss
 * always goes through the state-loss variant, and show commits with state loss.
 */
package im.widget.dialog;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

/**
 * posted dialog fragment.
 */
public abstract class PostedDialogFragment extends DialogFragment {

    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }


    @Override
    public void dismissAllowingStateLoss() {
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    PostedDialogFragment.super.dismissAllowingStateLoss();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void show(@NonNull final FragmentManager manager, @NonNull final String tag) {
        if (manager == null) throw new IllegalArgumentException("manager is null");

        handler.removeCallbacksAndMessages(null);

        handler.post(new Runnable() {
            @Override
            public void run() {
                // A show that runs after the manager's state was saved is dropped.
                if (manager.isStateSaved()) return;

                Fragment prev = manager.findFragmentByTag(tag);
                // Already added under this tag, so there is nothing to do.
                if (prev == PostedDialogFragment.this) return;

                if (prev != null && prev instanceof DialogFragment) {
                    ((DialogFragment) prev).dismissAllowingStateLoss();
                }
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(PostedDialogFragment.this, tag);
                transaction.commitAllowingStateLoss();
            }
        });

    }

}
