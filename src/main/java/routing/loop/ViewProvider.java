/*
 * Interface that returns an Android View built from two integer arguments.
 */
package routing.loop;

import android.view.View;

public interface ViewProvider {
    View getView(int first, int second);
}
