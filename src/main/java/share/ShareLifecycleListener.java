package share;

import androidx.fragment.app.FragmentActivity;

/**
 * Hooks around the share dialog's visibility. Each receives the hosting activity.
 */
public interface ShareLifecycleListener {

    /**
     * 显示分享dialog时的回调
     *
     * @param activity activity
     */
    void onShow(FragmentActivity activity);

    /**
     * 关闭分享dialog时的回调
     *
     * @param activity activity
     */
    void onDismiss(FragmentActivity activity);
}
