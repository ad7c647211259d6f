/*
 * Hosts a MapView in a fragment and forwards the fragment lifecycle to it. onCreate builds the
 * view from the application context, applies the vendor passed in the arguments and restores its
 * saved state. onCreateView wraps the view in a full-size FrameLayout, and later callbacks pass
 * straight through. Saved map state lives in a nested bundle under MAP_VIEW_BUNDLE_KEY.
 */
package e.g.c.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.didi.common.map.MapView;
import app.sdk.core.map.MapController;

public class MapFragment extends Fragment {

    public static final String MAP_VIEW_BUNDLE_KEY = "MapViewBundleKey";
    public static final String VENDOR_KEY = "map_vendor";

    /**
     * The mapView instance
     */
    public MapView mapView;
    public MapController controller;

    public FrameLayout container;

    public boolean interactive = true;


    public final MapController getController() {
        return controller;
    }

    public MapProvider getMapVendor() {
        // Falls back to a fixed default vendor before onCreate has built the view.
        return mapView != null ? mapView.getMapVendor() : MapProvider.DIDI;
    }

    public final MapView getMapView() {
        return mapView;
    }

    public void setMapVendor(MapProvider vendor) {
        mapView.setMapVendor(vendor);
    }

    /**
     * Has no effect until onCreate has created the map view.
     */
    public void setMapListener(final MapCallback callback) {
        if (mapView != null) {
            mapView.setMapCallback(callback);
        }
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context context = getActivity().getApplicationContext();
        mapView = new MapView(context);

        // Null on first creation; otherwise the nested bundle that onSaveInstanceState wrote.
        Bundle bundle =  savedInstanceState != null ? savedInstanceState.getBundle(MAP_VIEW_BUNDLE_KEY) : null;

        final Bundle arguments = getArguments();
        // The argument must hold a MapProvider, or the cast below throws ClassCastException.
        // Without the argument, the GOOGLE vendor is used.
        Object vendor = arguments != null ? arguments.getSerializable(VENDOR_KEY) : null;
        if (vendor != null) {
            this.setMapVendor((MapProvider) vendor);
        } else {
            mapView.setMapVendor(MapProvider.GOOGLE);
        }

        mapView.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = new FrameLayout(getActivity());
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mapView.setLayoutParams(layoutParams);
        // Detaches the view from an earlier container, which happens when the view hierarchy is
        // rebuilt while the fragment keeps the same MapView. Without this, addView would throw
        // IllegalStateException.
        if (mapView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
        }
        this.container.addView(mapView);
        return this.container;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView is destroyed in the fragment's onDestroy, not in onDestroyView, because the
        // view object outlives each view hierarchy.
        if (mapView != null) mapView.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) mapView.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Reuses an existing nested bundle or creates and stores one, so mapView writes into the
        // same bundle that onCreate later reads back.
        Bundle mapViewBundle = outState.getBundle(MAP_VIEW_BUNDLE_KEY);
        if (mapViewBundle == null) {
            mapViewBundle = new Bundle();
            outState.putBundle(MAP_VIEW_BUNDLE_KEY, mapViewBundle);
        }
        if (mapView != null) mapView.onSaveInstanceState(mapViewBundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart, onResume, onPause and onStop are each forwarded one to one, each guarded
        // against a missing view.
        if (mapView != null) mapView.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) mapView.onStop();
    }

}
