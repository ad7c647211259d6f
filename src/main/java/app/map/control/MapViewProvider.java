/*
 * Supplies the Android view that hosts the map.
 */
package app.map.control;

import android.view.View;

public interface MapViewProvider {
	View getView();
}
