/*
 * Contract for a carpool map scene: callers hand it view and map input, padding, visibility
 * changes, order status and ETA updates, and because it extends PaddingListener it also takes that
 * interface's padding notifications.
 */
package app.map.carpool.scene;

import androidx.annotation.NonNull;

import android.view.View;

import com.didi.common.map.model.Padding;

import app.sdk.core.map.MapController;

import mainpage.scene.PaddingListener;

public interface CarpoolScene extends PaddingListener {
    boolean handleClick(@NonNull View v);
    boolean handleTouch(@NonNull View v);
    boolean handleMapTouch(@NonNull View v, MapController.OnInfoWindowListener listener);
    boolean handleMapClick(@NonNull View v, MapController.OnMarkerClickListener listener);
    void setPadding(Padding padding);
    void setVisible(boolean visible);
    void onShown();
    void onHide();
    void refresh();
    boolean isBubbleShowing();
    void onOrderState(int orderStatus);
    void refreshEta(long preEndTime);
    void clearMarkers();
}
