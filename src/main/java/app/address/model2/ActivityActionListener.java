/*
 * Callback contract that reports a named action together with an activity and an index.
 */
package app.address.model2;

import android.app.Activity;

public interface ActivityActionListener {
    void onActivityAction(String actionName, Activity activity, int index);
}
