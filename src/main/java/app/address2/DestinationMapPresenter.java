/*
 * Shows the user's live position on a map as two markers at the same point: an arrow that turns
 * with the device heading, and an avatar. register subscribes a location listener and this object
 * to the direction sensor. Each location fix then moves both markers, or creates them once
 * setMapController has supplied a controller. onDirectionChanged rotates the arrow marker, and
 * release unregisters, removes both markers and drops the controller.
 */
package app.address2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.didi.common.map.model.LatLng;
import com.sdk.address.R;

import app.gps.LocError;
import app.gps.LocationInfo;
import app.gps.LocationManager2;
import app.gps.ReportListener;
import app.gps.LocationConfig;
import app.marker.BitmapDescriptorFactory2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.sdk.core.map.MapController;
import map.sdk.core.orientation.DirectionListener;
import map.sdk.core.orientation.DirectionSensor;

public class DestinationMapPresenter implements DirectionListener {

    public Context context;

    public LocationInfo currentLocation;

    public CarMarker startMarker;
    public CarMarker endMarker;

    public MapController mapController;

    public MarkerOptions3 arrowMarkerOptions;
    public MarkerOptions3 avatarMarkerOptions;

    public ReportListener routeListener;

    /**
     * Builds both marker templates up front; they are reused for creation and keep the last
     * position and rotation applied.
     */
    public DestinationMapPresenter(Context context) {
        this.context = context;

        //初始化方向标记
        arrowMarkerOptions = new MarkerOptions3();
        Bitmap arrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.poi_one_address_location_arrow);
        arrowMarkerOptions.setIcon(BitmapDescriptorFactory2.fromBitmap(arrowBitmap));
        // An anchor of 0.5, 0.5 centers the icon on the point, so the arrow and the avatar overlap
        // exactly.
        arrowMarkerOptions.setAnchor(0.5f, 0.5f);
        arrowMarkerOptions.setTitle("location");
        // Both templates share the title location and differ by type, 1 here and 2 for the avatar.
        arrowMarkerOptions.setType(1);

        //初始化头像标记
        avatarMarkerOptions = new MarkerOptions3();
        Bitmap avatarBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.poi_one_address_location_avator);
        avatarMarkerOptions.setIcon(BitmapDescriptorFactory2.fromBitmap(avatarBitmap));
        avatarMarkerOptions.setAnchor(0.5f, 0.5f);
        avatarMarkerOptions.setTitle("location");
        avatarMarkerOptions.setType(2);

        // The listener must exist before register hands it to the location manager.
        initRouteListener();
    }


    private void initRouteListener() {
        routeListener = new ReportListener() {

            @Override
            public void onRecordsReady(int recordCount, LocError error) {
            }

            @Override
            public void onStatusUpdate(String provider, int status, String msg) {

            }

            @Override
            public void onLocation(LocationInfo locationInfo) {
                // Only location fixes are acted on; record and status callbacks are ignored.
                updateLocation(locationInfo);
            }
        };
    }

    /**
     * Unregisters first, while routeListener is still set, then removes the markers through the
     * controller; markers exist only if a controller was set when they were made.
     */
    public void release() {
        unregister();

        if (startMarker != null) {
            mapController.removeMarker(startMarker);
            startMarker = null;
        }

        if (endMarker != null) {
            mapController.removeMarker(endMarker);
            endMarker = null;
        }
        routeListener = null;
        mapController = null;
    }

    @Override
    public void onDirectionChanged(float orientation, float pitch, float roll) {
        if (arrowMarkerOptions != null && startMarker != null) {
            // Rotates only for changes above 5 degrees: with the marker at 90, a reading of 93 is
            // ignored and 97 applies. The position is then rewritten from the arrow template,
            // which updateLocation keeps equal to the latest fix.
            if (Math.abs(orientation - startMarker.getRotation()) > 5) {
                arrowMarkerOptions.setRotation(orientation);
                startMarker.setRotation(arrowMarkerOptions.getRotation());
                startMarker.setPosition(arrowMarkerOptions.getPosition());
            }
        }
    }

    public void setMapController(MapController mapController) {
        this.mapController = mapController;
    }


    /**
     * A null fix clears currentLocation but leaves the markers where they were.
     */
    public void updateLocation(LocationInfo locationInfo) {
        currentLocation = locationInfo;
        if (locationInfo != null) {
            LatLng latLng = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
            if (endMarker != null) {
                // The position is set only when it changed, which skips redundant marker updates.
                if (!latLng.equals(endMarker.getPosition())) {
                    avatarMarkerOptions.setPosition(latLng);
                    endMarker.setPosition(latLng);
                }
            } else {
                // Without a controller no marker is made; the next fix after setMapController
                // creates it.
                if (mapController != null) {
                    avatarMarkerOptions.setPosition(latLng);
                    endMarker = mapController.addMarker(avatarMarkerOptions);
                }
            }

            // The arrow marker follows the same rule as the avatar marker above.
            if (startMarker != null) {
                if (!latLng.equals(startMarker.getPosition())) {
                    arrowMarkerOptions.setPosition(latLng);
                    startMarker.setPosition(latLng);
                }
            } else {
                if (mapController != null) {
                    arrowMarkerOptions.setPosition(latLng);
                    startMarker = mapController.addMarker(arrowMarkerOptions);
                }
            }
        }
    }

    public LocationInfo getCurrentLocation() {
        return currentLocation;
    }

    /**
     * Sets the page on the manager's config to sug_destination before registering the listener,
     * then adds this object to direction updates; each call should be paired with unregister or
     * release.
     */
    public void register() {
        LocationManager2 lm = LocationManager2.getInstance(context);
        LocationConfig suuidProvider = lm.getConfig();
        suuidProvider.setPage("sug_destination");
        lm.register(routeListener, suuidProvider);
        DirectionSensor.getInstance(context).addListener(this);
    }

    /**
     * Removes both registrations made in register, using the current routeListener.
     */
    public void unregister() {

        LocationManager2.getInstance(context).unregister(routeListener);
        DirectionSensor.getInstance(context).removeListener(this);
    }
}
