/*
 * Shows a parking region on the map for one entry page. onEnter requests region data for the
 * order, the response callback decodes it and passes it to the map, and onLeave clears everything.
 * The destroyed flag is shared between the lifecycle methods and the asynchronous callbacks, so
 * success results arriving after onLeave are not drawn. Markers go under one group tag, so
 * removeAllMapElements can delete them in a single call.
 */
package parking.scene;

import androidx.annotation.NonNull;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.common.map.model.LatLng;
import com.didi.map.element.draw.view.WalkGuideMarkerView;

import app.address.model2.HttpService;
import app.address.model2.Logger;
import app.map.overlay.PathOverlay;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.ResultCallback;
import app.map.poi.route.detail.ParkLineInfo;
import app.marker.BitmapDescriptorFactory2;
import app.marker.MarkerOptions3;
import app.util.collection.CollectionUtils;
import app.sdk.core.map.MapController;
import app.map.card.support.MapUtil2;
import parking.scene.model.EntranceInfo;
import parking.scene.model.PageTypes;
import parking.scene.track.PageTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 停车区地图元素绘制场景
 * 中文注释：进入时拉取停车区数据并绘制到地图，离开时清除已绘制的元素。
 */
public class ParkingDrawScene implements ParkingSceneListener {

    public static final String TAG = "MapElementDrawScene";
    public static final String PARKING_GROUP_ID = "departure_parking_group";
    public MapController map;
    /**
     * Page type, used in logs and turned into a scene code for tracking.
     */
    public String entranceType;

    public EntranceInfo entranceInfo;

    /**
     * Markers added by this scene; handed to the listener on success and emptied on every removal.
     */
    public List<PathOverlay> parkingElements = new ArrayList<>();

    /**
     * Set on leave and reset on enter; the success callback checks it before drawing.
     */
    public boolean destroyed = false;

    public ParkingDrawScene(@NonNull MapController map, String entranceType) {
        this.map = map;
        this.entranceType = entranceType;
    }

    @Override
    public void onEnter(@NonNull EntranceInfo info) {
        Logger.logWarn(TAG, " enter---entranceType==" + entranceType);
        // Without a context nothing is fetched and destroyed keeps its previous value.
        if (info.context == null) {
            return;
        }
        // Must be reset before fetching, or after an earlier onLeave the guard and the success
        // callback would discard the result.
        destroyed = false;
        this.entranceInfo = info;
        fetchParkingElements();
    }

    @Override
    public void onLeave() {
        Logger.logWarn(TAG, "  leave()---entranceType==" + entranceType);
        // Set before removal so a request still in flight is not drawn afterwards.
        destroyed = true;
        removeAllMapElements();
    }


    private void fetchParkingElements() {
        if (destroyed) {
            return;
        }

        // Callbacks read entranceInfo when they run, so a newer onEnter's info and listener are
        // used if the field was replaced.
        HttpService.createClientWithMode(entranceInfo.context, false).detailRequest(entranceInfo.orderInfo, new ResultCallback<ParkLineInfo>() {
            @Override
            public void onSuccess(ParkLineInfo parkLineResource) {
                Logger.logWarn(TAG, "featchParkingDisplayElements()--onSuccess--isDestroy" + destroyed);
                if (!destroyed && parkLineResource != null) {

                    handleParkingResponse(ParkingDrawScene.this, parkLineResource);

                    if (entranceInfo.listener != null) {
                        entranceInfo.listener.onLoadSuccess(parkingElements);
                    }
                } else {
                    // A destroyed scene or a null response clears the map instead, and the
                    // listener is not notified in this branch.
                    clearAllElements(ParkingDrawScene.this);
                }
            }

            @Override
            public void onError(IOException e) {
                Logger.logWarn(TAG, "featchParkingDisplayElements()--onFail--e==" + (e == null ? "" : e.toString()));
                // Errors always clear and report failure, even after onLeave.
                clearAllElements(ParkingDrawScene.this);
                if (entranceInfo.listener != null) {
                    entranceInfo.listener.onLoadFailed();
                }
            }
        });
    }

    public static void handleParkingResponse(ParkingDrawScene scene, ParkLineInfo response) {
        scene.drawParkingArea(response);
    }

    private void drawParkingArea(ParkLineInfo response) {
        // Old elements are removed first so repeated responses do not stack.
        removeAllMapElements();
        if (!TextUtils.isEmpty(response.parkArea)) {
            // parkArea is Base64 text; the decoded bytes go to the map as region data together
            // with their length.
            byte[] data = Base64.decode(response.parkArea.getBytes(), Base64.DEFAULT);
            if (!CollectionUtils.isEmpty(data)) {
                Logger.logWarn(TAG, "  handleSucessResult---pbData.length==" + data.length + "+parkLineInfo.parkArea==" + response.parkArea);
                map.setVioParkingRegionData(data, data.length);

                // Tracking fires only when decoded data is non-empty.
                PageTracker.trackPageEvent(entranceType, response.searchId, entranceInfo);
            } else {
                // Empty decoded data clears the region; an empty parkArea leaves only the earlier
                // removal.
                map.setVioParkingRegionData(null, 0);
            }
        }
    }

    private boolean isNotMainPage() {
        // A null or empty type counts as the main page; the comparison ignores case.
        if (TextUtils.isEmpty(entranceType)) {
            return false;
        }

        return !entranceType.equalsIgnoreCase(PageTypes.MAIN_PAGE);
    }

    private void drawWalkGuideMarkers(ArrayList<PoiInfo> walkLineList) {

        if (!CollectionUtils.isEmpty(walkLineList)) {
            for (PoiInfo info : walkLineList) {
                if (info == null || !info.isValid()) {
                    continue;
                }

                WalkGuideMarkerView markerView = new WalkGuideMarkerView(entranceInfo.context);
                markerView.setPoiDisplayname(info.base_info.displayname);

                // A null bitmap ends the whole loop, so later entries get no marker.
                Bitmap bitmapIcon = MapUtil2.viewToBitmap(markerView);
                if (bitmapIcon == null) {
                    return;
                }

                final MarkerOptions3 markerOptions = new MarkerOptions3();

                // Icon is centred on the POI coordinates, and the group tag lets
                // removeAllMapElements remove it.
                markerOptions
                        .setPosition(new LatLng(info.base_info.lat, info.base_info.lng))
                        .setIcon(BitmapDescriptorFactory2.fromBitmap(bitmapIcon))
                        .setAnchor(0.5f, 0.5f);

                parkingElements.add(map.addMarkerWithTag(PARKING_GROUP_ID, markerOptions));
            }
        }
    }

    public static void clearAllElements(ParkingDrawScene scene) {
        scene.removeAllMapElements();
    }

    public static boolean isDestroyed(ParkingDrawScene scene) {
        return scene.destroyed;
    }

    private void removeAllMapElements() {
        Logger.logWarn(TAG, " removeAllMapElements()");
        map.removeElementsByTag(PARKING_GROUP_ID);
        map.setVioParkingRegionData(null, 0);
        parkingElements.clear();
    }
}
