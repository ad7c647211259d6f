/*
 * Wraps a ViewManager and records each added view with its layout params in insertion order, so
 * the views can later be iterated, hidden, shown or re-attached elsewhere. Adding and removing
 * update the delegate and the map while holding the map's lock; updateViewLayout does not take
 * that lock.
 */
package ui.overlay;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class TrackedViewManager implements ViewManager, Iterable<Map.Entry<View, ViewGroup.LayoutParams>>
{
    public final ViewManager delegate;
    /**
     * The LinkedHashMap keeps add order; the synchronized wrapper guards single calls, but
     * iterating requires holding the lock on views.
     */
    public final Map<View, ViewGroup.LayoutParams> views = Collections.synchronizedMap(new LinkedHashMap<View, ViewGroup.LayoutParams>());

    public TrackedViewManager(ViewManager delegate) {
        this.delegate = delegate;
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams params)
    {
        synchronized (views)
        {
            // The delegate runs first, so if it throws the view is not recorded.
            delegate.addView(view, params);
            views.put(view, params);
        }
    }

    @Override
    public Iterator<Map.Entry<View, ViewGroup.LayoutParams>> iterator() {
        // The iterator runs over the live entries without locking, so callers must synchronize on
        // views themselves.
        return views.entrySet().iterator();
    }

    public void hideAll()
    {
        synchronized (views)
        {
            for (Map.Entry<View, ViewGroup.LayoutParams> entry : views.entrySet())
            {
                View view = entry.getKey();
                // INVISIBLE keeps each view's layout space, unlike GONE.
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void showAll()
    {
        synchronized (views)
        {
            for (Map.Entry<View, ViewGroup.LayoutParams> entry : views.entrySet())
            {
                View view = entry.getKey();
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams params)
    {
        delegate.updateViewLayout(view, params);
        // The new params replace the stored ones, so a later re-attach uses them.
        views.put(view, params);
    }

    @Override
    public void removeView(View view)
    {
        synchronized (views)
        {
            delegate.removeView(view);
            views.remove(view);
        }
    }
}
