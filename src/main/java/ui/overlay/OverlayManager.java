/*
 * Tracks the resumed activity and moves overlay views, added through the tracked view manager,
 * into that activity's content. Views are first added to the window manager; each resume adds
 * every tracked view to the new activity's content, and each pause detaches them from their parent
 * or from the window manager and then clears the activity reference. hide and show post their
 * visibility changes to a main-thread handler, so callers on other threads return before the views
 * change. The lifecycle callbacks are registered only on API 14 and newer, so on older versions
 * the activity field stays null.
 */
package ui.overlay;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.view.WindowManager;

import app.services.OverlayHost;
import runtime.plugin.framework.context.FrameworkContext;

import java.util.Map;

public class OverlayManager implements OverlayHost
{
    /**
     * Written by the lifecycle callbacks, and null between a pause and the next resume.
     */
    public Activity activity;
    public final Application application;
    public final TrackedViewManager views;
    public final Handler handler;
    public final FrameworkContext framework;

    public OverlayManager(final Application application, FrameworkContext framework)
    {
        this.application = application;
        this.framework = framework;
        // Bound to the main looper so posted runnables touch views on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        views = new TrackedViewManager((WindowManager) application.getSystemService(Activity.WINDOW_SERVICE));

        // registerActivityLifecycleCallbacks only exists from API 14 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
            {
                @Override
                public void onActivityDestroyed(Activity activity) {}

                @Override
                public void onActivityStarted(Activity activity) {}

                @Override
                public void onActivityStopped(Activity activity) {}

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

                @Override
                public void onActivityResumed(Activity activity)
                {
                    OverlayManager.this.activity = activity;

                    // Each view is added with the layout params recorded at its last add or
                    // update.
                    for (Map.Entry<View, ViewGroup.LayoutParams> entry : views) {
                        activity.addContentView(entry.getKey(), entry.getValue());
                    }
                }

                @Override
                public void onActivityPaused(Activity activity)
                {
                    for (Map.Entry<View, ViewGroup.LayoutParams> entry : views)
                    {
                        View view = entry.getKey();
                        ViewParent parent = view.getParent();
                        // A view added through the view manager sits in its own window until an
                        // activity's resume moves it into that activity's content.
                        if (parent instanceof ViewGroup)
                        {
                            ((ViewGroup) parent).removeView(view);
                        }
                        else
                        {
                            // The window manager is called directly, not through views, so the
                            // entry stays tracked and is added again on the next resume.
                            views.delegate.removeView(view);
                        }
                    }

                    // Cleared after the views are detached, so getActivity returns null until
                    // another activity resumes.
                    OverlayManager.this.activity = null;
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            });
        }
    }

    public Application getApplication() {
        return application;
    }

    @Override
    public ViewManager getViewManager() {
        return views;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void hide()
    {
        // The hide happens later on the main thread, not before this method returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                views.hideAll();
            }
        });
    }

    @Override
    public void show()
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                views.showAll();
            }
        });
    }
}
