/*
 * Activity-style lifecycle callbacks, from onCreate through onDestroy.
 */
package e.g.j.k.lifecycle;

import android.os.Bundle;

public interface LifecycleListener {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
