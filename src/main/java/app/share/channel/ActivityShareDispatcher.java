/*
 * Forwards a share request to ShareApi with the caller's context cast to an Activity. If the
 * context or the share info is null, it logs and returns without sharing.
 */
package app.share.channel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import share.listener.ShareListener;
import share.model.ShareInfo;
import sharing.ShareApi;

/**
 * 触发Activity方式分享的辅助类
 */
public final class ActivityShareDispatcher {

    public static final String TAG = "c";

    /**
     * 使用Activity触发分享
     *
     * @param context      必须为Activity
     * @param shareInfo    待分享的信息
     * @param listener     分享回调
     */
    public static void shareViaActivity(Context context, ShareInfo shareInfo,
                                        ShareListener.ShareResultListener listener) {
        if (context == null || shareInfo == null) {
            Log.e(TAG, "context or shareInfo maybe is null");
            return;
        }

        // The cast throws ClassCastException when the context is not an Activity. The listener is
        // passed on with no null check.
        ShareApi.share((Activity) context, shareInfo, listener);
    }

}
