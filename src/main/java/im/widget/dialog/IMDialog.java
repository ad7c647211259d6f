/*
 * Wraps one progress or alert DialogFragment and shows or dismisses it only while the owning
 * activity, held weakly, is an unfinished FragmentActivity. setDialog must be called first; until
 * then every show or dismiss is silently skipped. showWhenReady and dismissWhenReady hand the
 * action to a lifecycle runner as a Runnable that calls the static showInternal or dismissInternal
 * helper. Without a runner, showWhenReady shows at once. The cancelable flag is applied to the
 * fragment on each show.
 */
package im.widget.dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.didi.beatles.im.common.IMLifecycleHandler;

import java.lang.ref.WeakReference;

/**
 * 封装弹窗
 * 功能:
 * 1. 控制统一显示
 * 2. 控制不同生命周期
 * 3. 控制不同类型(支持ProgressDialogFragment和AlertDialogFragment)
 */
public class IMDialog {

    public DialogFragment dialog;
    public boolean cancelable = false;
    /**
     * Held weakly so a pending show or dismiss does not keep a finished activity in memory. Once
     * the reference is cleared, every call becomes a no-op.
     */
    public WeakReference<Activity> activityRef;

    public IMDialog(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }


    private void showDialog(FragmentManager manager, String tag) {
        if (!isActivityAlive()) {
            return;
        }

        // Applied at show time, so a setCancelable call made after show takes effect only on the
        // next show.
        dialog.setCancelable(cancelable);
        dialog.show(manager, tag);
    }

    public static void showInternal(IMDialog v, FragmentManager manager, String tag) {
        v.showDialog(manager, tag);
    }

    public static void dismissInternal(IMDialog v) {
        v.dismissDialog();
    }

    private boolean isActivityAlive() {
        if (dialog == null) {
            return false;
        }

        if (activityRef == null || activityRef.get() == null) {
            return false;
        }
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // Plain activities are rejected, since only a FragmentActivity offers a support fragment
        // manager.
        if (activity instanceof FragmentActivity) {
            if (((FragmentActivity) activity).getSupportFragmentManager() == null) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }


    private void dismissDialog() {
        if (!isActivityAlive()) {
            return;
        }

        dialog.dismiss();
    }

    public void dismiss() {
        dismissDialog();
    }

    public void setDialog(DialogFragment dialog) {
        // Throws for any other type, including null.
        if (!(dialog instanceof ProgressDialogFragment)
                && !(dialog instanceof AlertDialogFragment)) {
            throw new IllegalArgumentException("IMDialog only accept ProgressDialogFragment or AlertDialogFragment.");
        }
        this.dialog = dialog;
    }

    /**
     * readyCallback must be non-null here, unlike in showWhenReady.
     */
    public void dismissWhenReady(IMLifecycleHandler.LifecycleRunner readyCallback) {
        readyCallback.runWhenReady(new Runnable() {
            @Override
            public void run() {
                dismissInternal(IMDialog.this);
            }
        });
    }

    public void showWhenReady(@Nullable IMLifecycleHandler.LifecycleRunner readyCallback, @NonNull final FragmentManager manager, final String tag) {
        if (readyCallback != null) {
            readyCallback.runWhenReady(new Runnable() {
                @Override
                public void run() {
                    showInternal(IMDialog.this, manager, tag);
                }
            });
        } else {
            showDialog(manager, tag);
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public interface Callback {
        public void onConfirm();

        public void onCancel();
    }

}
