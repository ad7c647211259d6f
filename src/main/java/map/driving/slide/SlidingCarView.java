/*
 * Declares the calls a view uses to drive the sliding-car scene: padding changes, walk routes,
 * info windows, reloading the order, and refreshing, hiding or showing the car.
 */
package map.driving.slide;

import android.view.View;

import com.didi.common.map.model.Padding;

import e.g.j.k.d.walk.WalkParams;
import mainpage.scene.PaddingListener;

public interface SlidingCarView extends PaddingListener {

    void setPadding(Padding padding, boolean needChange);

    void showWalkRoute(WalkParams carIcon);

    void resetPadding(Padding padding);

    void requestInfoWindow(View view);

    void destroyDriverOverlay();

    void reloadOrder();

    void refreshCarMarker();

    void hideCar();

    void showCar();
}
