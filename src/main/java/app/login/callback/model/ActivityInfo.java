/*
 * Carries an activity plus a title and subtitle, and holds the activity only through a weak
 * reference so this object does not keep it from being garbage collected.
 */
package app.login.callback.model;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityInfo {
    public WeakReference<Activity> activityRef;

    /**
     * Returns null once the activity has been collected; activityRef starts null, so setActivity
     * must run first or this call throws NullPointerException.
     */
    public Activity getActivity() {
        return activityRef.get();
    }

    public void setActivity(Activity context) {
        this.activityRef = new WeakReference<>(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String title;
    public String subtitle;
    public String getTitle() { return title; }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public String getSubtitle() {
        return subtitle;
    }

}
