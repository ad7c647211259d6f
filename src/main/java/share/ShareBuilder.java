/*
 * Static entry points that show the share panel. Each showShare or showShareList variant first
 * rejects a missing or finishing activity or missing input, then lets ShareInterceptor claim the
 * request. If it is not claimed, the variant builds a dialog fragment whose class depends on the
 * region in the ShareConfig singleton, attaches the listener and optional callback, and shows it
 * through the activity's support fragment manager. Every variant returns the shown fragment, or
 * null when the request was rejected, intercepted or failed to show. launchShare skips the panel
 * entirely, and initOmega starts Omega statistics only while the static flag is still false.
 */
package share;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.didichuxing.omega.sdk.Omega;

import java.util.ArrayList;

import app.share.channel.ActivityShareDispatcher;
import share.dialog.fragment.GlobalShareDialog;
import share.dialog.fragment.ShareDialogCallback;
import share.dialog.fragment.ShareDialogFragment;
import share.listener.handler.ShareInterceptor;
import share.listener.ShareListener;
import share.model.ShareInfo;
import share.model.ShareParams;

public final class ShareBuilder {

    /**
     * Set by the first initOmega call so later calls skip Omega.init; being static, it is shared
     * by every caller.
     */
    public static boolean initialized = false;

    /**
     * 显示分享面板
     */
    public static ShareDialogFragment showShare(
            FragmentActivity activity,
            ShareParams params,
            ShareListener.ShareStartListener shareStartListener) {
        // Delegates with no dialog callback. A literal null listener resolves to this overload
        // rather than the ShareResultListener one, because ShareStartListener extends
        // ShareResultListener and is the more specific type.
        return showShare(activity, params, shareStartListener, null);
    }

    /**
     * 显示分享面板
     */
    public static ShareDialogFragment showShare(
            FragmentActivity activity,
            ShareParams params,
            ShareListener.ShareStartListener shareStartListener,
            ShareDialogCallback callback) {
        // Returns null before any work when there is no activity, the activity is finishing, or
        // params is null, so callers must handle a null result.
        if (activity == null || activity.isFinishing() || params == null) {
            return null;
        }
        // When the interceptor returns true, no fragment is created and the caller gets null.
        boolean intercepted = ShareInterceptor.intercept(activity, params);
        if (intercepted) {
            return null;
        }

        // The region is read at call time, so changing ShareConfig's region affects only panels
        // built afterwards.
        ShareDialogFragment dialog = createDialog(params);
        try {
            dialog.setShareListener(shareStartListener);
            dialog.setDialogCallback(callback);
            dialog.show(activity.getSupportFragmentManager(), null);
        } catch (Exception e) {
            Log.d("ShareBuilder", "try catch fragment commit loss");
            return null;
        }
        return dialog;
    }

    /**
     * 显示分享面板
     */
    public static ShareDialogFragment showShare(
            FragmentActivity activity,
            ShareParams params,
            ShareListener.ShareResultListener shareResultListener) {
        return showShare(activity, params, shareResultListener, null);
    }

    /**
     * 显示分享面板
     */
    public static ShareDialogFragment showShare(
            FragmentActivity activity,
            ShareParams params,
            ShareListener.ShareResultListener shareResultListener,
            ShareDialogCallback callback) {
        // Same flow as the start-listener variant; only the listener type handed to
        // setShareListener differs.
        if (activity == null || activity.isFinishing() || params == null) {
            return null;
        }
        boolean intercepted = ShareInterceptor.intercept(activity, params);
        if (intercepted) {
            return null;
        }

        ShareDialogFragment dialog = createDialog(params);
        try {
            dialog.setShareListener(shareResultListener);
            dialog.setDialogCallback(callback);
            dialog.show(activity.getSupportFragmentManager(), null);
        } catch (Exception e) {
            Log.d("ShareBuilder", "try catch fragment commit loss");
            return null;
        }
        return dialog;
    }

    /**
     * 展示分享面板
     *
     * @param data 分享平台列表
     */
    public static ShareDialogFragment showShareList(
            FragmentActivity activity,
            ArrayList<ShareInfo> data,
            ShareListener.ShareStartListener shareStartListener) {
        return showShareList(activity, data, shareStartListener, null);
    }

    /**
     * 展示分享面板
     *
     * @param data 分享平台列表
     */
    public static ShareDialogFragment showShareList(
            FragmentActivity activity,
            ArrayList<ShareInfo> data,
            ShareListener.ShareStartListener shareStartListener,
            ShareDialogCallback callback) {

        // Only a null list is rejected; an empty list still goes on to the interceptor and the
        // dialog.
        if (activity == null || activity.isFinishing() || data == null) {
            return null;
        }

        // List requests are checked with interceptList instead of intercept.
        boolean intercepted = ShareInterceptor.interceptList(activity, data);
        if (intercepted) {
            return null;
        }

        ShareDialogFragment dialog = createListDialog(data);
        try {
            dialog.setShareListener(shareStartListener);
            dialog.setDialogCallback(callback);
            dialog.show(activity.getSupportFragmentManager(), null);
        } catch (Exception e) {
            Log.d("ShareBuilder", "try catch fragment commit loss");
            return null;
        }
        return dialog;
    }

    /**
     * Result-listener list variant; delegates with a null dialog callback.
     */
    public static ShareDialogFragment showShareList(
            FragmentActivity activity,
            ArrayList<ShareInfo> data,
            ShareListener.ShareResultListener shareResultListener) {
        return showShareList(activity, data, shareResultListener, null);
    }

    public static ShareDialogFragment showShareList(
            FragmentActivity activity,
            ArrayList<ShareInfo> data,
            ShareListener.ShareResultListener shareResultListener,
            ShareDialogCallback callback) {

        if (activity == null || activity.isFinishing() || data == null) {
            return null;
        }

        boolean intercepted = ShareInterceptor.interceptList(activity, data);
        if (intercepted) {
            return null;
        }

        ShareDialogFragment dialog = createListDialog(data);
        try {
            dialog.setShareListener(shareResultListener);
            dialog.setDialogCallback(callback);
            dialog.show(activity.getSupportFragmentManager(), null);
        } catch (Exception e) {
            Log.d("ShareBuilder", "try catch fragment commit loss");
            return null;
        }
        return dialog;
    }

    public static ShareDialogFragment createDialog(ShareParams params) {
        ShareConfig config = ShareConfig.getInstance();
        ShareDialogFragment dialog;
        // A null region would throw NullPointerException from this switch. For example, after
        // setRegion(GLOBAL) this yields a GlobalShareDialog; with CHINA it yields a plain
        // ShareDialogFragment.
        switch (config.getRegion()) {
            case GLOBAL:
                dialog = GlobalShareDialog.newInstance(params);
                break;

            case CHINA:
            default:
                dialog = ShareDialogFragment.newInstance(params);
                break;
        }
        return dialog;
    }

    /**
     * Same region choice as createDialog, but the fragment is built from a ready-made list of
     * platforms.
     */
    public static ShareDialogFragment createListDialog(ArrayList<ShareInfo> data) {
        ShareConfig config = ShareConfig.getInstance();
        ShareDialogFragment dialog;
        switch (config.getRegion()) {
            case GLOBAL:
                dialog = GlobalShareDialog.newListInstance(data);
                break;

            case CHINA:
            default:
                dialog = ShareDialogFragment.newListInstance(data);
                break;
        }
        return dialog;
    }

    public static void initOmega(Activity activity) {
        // Passes the application context to Omega rather than the activity itself.
        if (!initialized) {
            initialized = true;
            // 初始化omega统计
            Omega.init(activity.getApplicationContext());
        }
    }

    /**
     * 直接调分享
     *
     * @param context           activity
     * @param info              info
     * @param shareResultListener reslt
     */
    public static void launchShare(Context context, ShareInfo info, ShareListener.ShareResultListener shareResultListener) {
        // No panel, no activity or null checks and no interceptor run here; the listener is handed
        // straight to ActivityShareDispatcher.
        ActivityShareDispatcher.shareViaActivity(context, info, shareResultListener);
    }
}
