/*
 * Counts Android activity start and stop callbacks to tell whether the app has visible activities,
 * remembers the simple class name of the most recently started activity, and reports the resulting
 * state to registered listeners. One shared instance comes from getInstance. Nothing is counted
 * until register has attached the callbacks to the Application. Each callback updates the counter
 * and the name first, then notifies every listener synchronously on the thread that delivered the
 * callback.
 */
package app.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundTracker {

    public final LifecycleCallbacks callbacks = new LifecycleCallbacks();
    public enum TrackerState {
        FOREGROUND,
        BACKGROUND,
        UNKNOWN,
    }

    public interface Listener {
        void onStateChanged(TrackerState state, String activity);
    }
    /**
     * Set to true on the first start and never reset, so getState reports UNKNOWN only before any
     * activity has started.
     */
    public volatile boolean foreground = false;
    /**
     * Number of activities that have started and not yet stopped; a stop never takes it below
     * zero.
     */
    public volatile int activityCount = 0;
    public volatile String currentActivity;

    /**
     * Copy-on-write, so a listener can add or remove listeners during notification without
     * breaking the loop in progress.
     */
    public CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static class TrackerHolder {
        public static ForegroundTracker instance = new ForegroundTracker();
    }
    public static ForegroundTracker getInstance() {
        return TrackerHolder.instance;
    }

    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    private void notifyListeners(TrackerState state, String activity) {
        for (Listener i : listeners) {
            i.onStateChanged(state, activity);
        }
    }

    /**
     * For example, if one activity starts and then stops, the count is 0 and foreground is true,
     * so the result is BACKGROUND.
     */
    public TrackerState getState() {
        if (foreground) {
            return activityCount > 0 ? TrackerState.FOREGROUND : TrackerState.BACKGROUND;
        }
        return TrackerState.UNKNOWN;
    }

    public String getCurrentActivity() {
        return currentActivity;
    }

    /**
     * If the application context is not an Application, no callbacks are registered and getState
     * stays UNKNOWN.
     */
    public void register(Context context) {
        context = context.getApplicationContext();
        if (context instanceof Application) {
            ((Application)context).registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
            activityCount++;
            currentActivity =  activity.getClass().getSimpleName();
            foreground = true;
            notifyListeners(getState(), getCurrentActivity());
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The clamp keeps the count from going negative when a stop arrives without a counted
            // start, for example for an activity started before register ran.
            activityCount = activityCount > 0 ? activityCount - 1 : 0;
            // The name is cleared only when the stopping activity matches the last one started, so
            // a later stop of an earlier activity leaves the newer name in place. Matching is by
            // simple name.
            if (TextUtils.equals(activity.getClass().getSimpleName(), currentActivity)) {
                currentActivity = null;
            }
            notifyListeners(getState(), getCurrentActivity());

        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
