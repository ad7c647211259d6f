/*
 * Keeps one process-wide holder through which a single ActivityCallback is registered and later
 * read; each setCallback call replaces the previous callback.
 */
package app.activity.callback;

import android.app.Activity;

/**
 * Activity回调
 */
public class ActivityCallbackHolder {

    public ActivityCallback callback;
    public static ActivityCallbackHolder instance;

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static synchronized ActivityCallbackHolder getInstance() {
        // Synchronized, so concurrent first calls still create only one holder.
        if (instance == null) {
            instance = new ActivityCallbackHolder();
        }
        return instance;
    }

    public ActivityCallback getCallback() {
        return callback;
    }

    public void setCallback(ActivityCallback callback) {
        this.callback = callback;
    }

    public interface ActivityCallback {
        void onActivity(Activity activity);
    }
}
