/*
 * Keeps one shared LoadingDialog for the process. showLoading creates it on demand and shows it in
 * the given activity unless it is already added, and dismissLoading dismisses it and clears the
 * field so the next show builds a fresh dialog. Both methods lock the class, which guards that
 * static field.
 */
package app.login.common;

import androidx.fragment.app.FragmentActivity;

import ui.dialog.loading.LoadingDialog;

/**
 * Loading工具类
 */
public class LoadingDialogHelper {

    public static LoadingDialog loadingDialog;

    public static synchronized void showLoading(FragmentActivity activity, String msg, boolean outCancel) {
        if (activity == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        if (!loadingDialog.isAdded()) {
            try {
                loadingDialog.setMessage(msg, outCancel);
                loadingDialog.show(activity.getSupportFragmentManager(), null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static synchronized void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
