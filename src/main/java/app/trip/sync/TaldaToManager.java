/*
 * Runs one shared-trip map session held in static fields. setMapContext stores the context and
 * map. startTaldaTo builds or reuses the trip controller, registers two push listeners that feed
 * route data into it, and installs a loop callback that reports two route counts to the event
 * dispatcher. showCarWindow attaches a CardInfo-driven info window to the controller's car marker.
 * The car icon is loaded from a URL with Glide or falls back to a bundled image. stopTaldaTo
 * recycles the controller and clears the fields, so the expected order is setMapContext,
 * startTaldaTo, window and icon calls, then stopTaldaTo.
 */
package app.trip.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.gps.LocationInfo;
import app.gps.LocationManager2;
import app.push.PushManager;
import app.trip.infowindow.model.CardInfo;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.taldato.sdk.bean.TaldaToCommonInitInfo;
import com.didi.map.taldato.sdk.bean.TaldaToOrderProperty;
import com.didiglobal.limo.map.infowindow.OnServiceInfoWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import login.facade.OneLoginFacade;
import app.sdk.core.map.MapController;
import app.marker.BitmapDescriptorFactory2;
import app.marker.CarMarker;
import plugin.support.EventDispatcherPlugin;
import push.config.MessageListener;
import push.config.MessageTypes;
import push.config.PushClient;
import push.config.PushPacket;
import e.g.j.w.taldato.TaldaToMode;
import routing.loop.LoopTask;
import push.message.PushMessage;
import push.message.PushSender;

import java.util.Date;
import java.util.HashMap;

/**
 * TaldaToManagerDelegate
 *
 */
public class TaldaToManager {

    public static final String TAG = "TaldaToManagerDelegate";
    public static final String ROUTE_INFO_UPDATE_EVENT = "route_info_update";

    /**
     * These codes build the push keys. The fields are not final, and register and unregister each
     * build their key from the current value, so a change between start and stop would unregister
     * a different key.
     */
    public static int ETA_EVENT_CODE = 1792;
    public static int NEW_ROUTE_EVENT_CODE = 1793;

    /**
     * All state is static, so only one sync trip is live per process. stopTaldaTo clears it for
     * the next start.
     */
    public static e.g.j.w.taldato.TaldaToManager tripController;
    public static Context appContext;
    public static MapController mapProvider;
    public static OnServiceInfoWindow serviceInfoWindow;

    /**
     * Filled from the controller in showCarWindow. It stays null until the first show and again
     * after stopTaldaTo. The delayed show and refreshCarMarker read it.
     */
    public static CarMarker carMarker;


    public static Context getContext() {
        return appContext;
    }

    /**
     * Must run before initTaldaTo and bindInfoWindow, because both read appContext and
     * mapProvider.
     */
    public static void setMapContext(Context appContext, MapController mapProvider){
        TaldaToManager.appContext = appContext;
        TaldaToManager.mapProvider = mapProvider;
    }


    /**
     * Needs a non-null tripController, so it is reached through initTaldaTo. The start position
     * is set only when a last known location exists.
     */
    public static void setOrderProperty(Context context, TaldaToParam param) {
        TaldaToOrderProperty property = new TaldaToOrderProperty();
        property.orderId = param.orderId;
        property.bizType = param.bizType;
        property.orderStage = param.orderStage;
        LocationInfo info = LocationManager2.getInstance(context).getLastLocation();
        if (info != null) {
            property.orderStartPosition = new LatLng(info.getLatitude(), info.getLongitude());
        }
        // Pickup comes from sLat/sLng and the destination from eLat/eLng. Coordinates left unset
        // are 0.0, giving a LatLng at 0,0.
        property.orderGetOnPosition = new LatLng(param.sLat, param.sLng);
        property.orderDestPosition = new LatLng(param.eLat, param.eLng);
        // Read from the current login on each init, so starting again after a new login sends the
        // new token.
        property.token = OneLoginFacade.getLoginInfo().getToken();
        property.driverId = param.driverId;
        property.travelId = param.travelId;

        property.lastOrderId = param.lastOrderId;
        Log.i(TAG, "setTaldaToOrderProperty driverId:" + property.driverId);
        tripController.setOrderProperty(property);

    }

    /**
     * Each call creates a new OnServiceInfoWindow and replaces the previous one. It needs
     * appContext from setMapContext.
     */
    public static void bindInfoWindow(CarMarker carMarker) {
        if (carMarker == null) {
            return;
        }
        serviceInfoWindow = new OnServiceInfoWindow(appContext);
        carMarker.setInfoWindowAdapter(new MapController.InfoWindowAdapter() {
            @Override
            public View[] getAnchoredViews(CarMarker carMarker, MapController.InfoWindowAdapter.AnchorPosition anchorPosition) {
                // The adapter calls getInfoWindow when it renders rather than holding the object.
                // It therefore shows whatever serviceInfoWindow holds at that moment, which is
                // null after stopTaldaTo.
                return new View[]{
                        getInfoWindow(),
                };
            }

            @Override
            public View getAnchoredView(CarMarker carMarker, MapController.InfoWindowAdapter.AnchorPosition anchorPosition) {
                return null;
            }
        });
    }


    /**
     * Must run between startTaldaTo and stopTaldaTo, because tripController is read here without a
     * null check.
     */
    public static void showCarWindow(CardInfo info) {
        if (info == null) {
            Log.i(TAG, "showCarWindow: info is null");
            return;
        }
        carMarker = tripController.getCarMarker();
        if (carMarker == null) {
            Log.i(TAG, "showCarWindow: carMarker is null");
            return;
        }
        // Rebinding first means the card data below goes into a fresh window object on every call.
        bindInfoWindow(carMarker);
        if (serviceInfoWindow == null) {
            Log.i(TAG, "showCarWindow: carWindow is null");
            return;
        }
        serviceInfoWindow.setCardInfo(info);
        // The show runs 200 ms later on the main thread. It re-reads the marker, so a stopTaldaTo
        // in between (which nulls it) skips the show.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "showCarWindow: first showInfoWindow");
                if (getCarMarker() != null) {
                    getCarMarker().showInfoWindow();
                }

            }
        }, 200);
        // Records when the card was last shown, in epoch milliseconds. startTaldaTo sets it back
        // to 0.
        lastRouteTime = new Date().getTime();
        CardInfo.ClickAction clickAction = info.getRightInfo();
        // With no event id the listener is cleared, so a previous card's event is not fired for a
        // new card that has none.
        if (clickAction != null && clickAction.getEventId() != null) {
            carMarker.setOnInfoWindowListener(new MapController.OnInfoWindowListener() {
                @Override
                public void onInfoWindowShown(CarMarker marker) {
                    // Pushes the event captured from this card. For example, callBackId 5 sends
                    // the map {"callBackId": 5} under that card's eventId.
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("callBackId", clickAction.getCallBackId());
                    EventDispatcherPlugin.INSTANCE.push(clickAction.getEventId(), param);
                }

                @Override
                public void onInfoWindowBoundsChanged(int left, int top, int right, int bottom) {
                }
            });
        } else {
            carMarker.setOnInfoWindowListener(null);
        }

    }

    public static long lastRouteTime;


    /**
     * Created once for each controller in initTaldaTo and registered under ETA_EVENT_CODE.
     */
    public static MessageListener<PushPacket> routeInfoListener;

    public static MessageListener<PushPacket> newRouteListener;

    /**
     * The controller and both listeners are built only while tripController is null, so after
     * stopTaldaTo they are rebuilt. Listener registration and the order property run on every
     * call.
     */
    public static void initTaldaTo(final TaldaToParam param) {


        // Built on every call, but used only when a new controller is created below.
        TaldaToCommonInitInfo info = new TaldaToCommonInitInfo(
                param.sAddressName,
                com.didi.map_plugin.R.mipmap.oc_map_start_icon,
                param.eAddressName,
                com.didiglobal.limo.R.mipmap.oc_map_end_icon,
                OneLoginFacade.getLoginInfo().getPhone(),
                true
        );
        info.setShowWalkLine(true);
        if (tripController == null) {
            // Needs appContext and mapProvider from setMapContext, since both are passed straight
            // into the controller.
            tripController = new e.g.j.w.taldato.TaldaToManager(appContext, mapProvider, TaldaToMode.NORMAL_SYNC_TRIP, info);
            // Sends go through PushManager without waiting for a response. Availability follows
            // the push client's connection state.
            tripController.setPushSender(new PushSender() {
                @Override
                public void send(Context context, byte[] bytes) {
                    PushManager.sendNoRspRequest(context, bytes);
                }

                @Override
                public boolean isAvailable() {
                    return PushClient.getInstance().isConnected();
                }
            });

            // Route data is applied only while the controller reports the route as locked;
            // otherwise the packet is dropped. The static field is read when the packet arrives,
            // so after stopTaldaTo this does nothing.
            routeInfoListener = (packet) -> {
                if (packet != null && packet.getPushMsg() != null) {
                    if (tripController != null && tripController.isRouteLocked()) {
                        byte[] payload = packet.getPushMsg().payload.toByteArray();
                        tripController.setRouteData(payload);
                    }
                }
            };
            // Like the route listener, but it also requires a payload and wraps it as a
            // get-new-route push message for the controller.
            newRouteListener = (packet) -> {
                if (packet != null && packet.getPushMsg() != null) {
                    if (packet.getPushMsg().payload != null) {
                        if (tripController != null && tripController.isRouteLocked()) {
                            byte[] payload = packet.getPushMsg().payload.toByteArray();
                            tripController.handlePushMessage(new PushMessage(PushMessage.PushMsgType.PUSH_MSG_TYPE_GET_NEW_ROUTE_DATA, payload));
                        }
                    }
                }
            };
        }
        // Registration runs on every call, each time with the same listener objects the current
        // controller was built with.
        PushClient.getInstance().registerMessageListener(MessageTypes.MessageKeyFactory.create(ETA_EVENT_CODE), routeInfoListener);
        PushClient.getInstance().registerMessageListener(MessageTypes.MessageKeyFactory.create(NEW_ROUTE_EVENT_CODE), newRouteListener);

        // Uses the stored appContext, not a caller's context, for the last-location lookup.
        setOrderProperty(appContext, param);
        Log.i(TAG, "initTaldaTo: ");
    }


    public static CarMarker getCarMarker() {

        return carMarker;
    }


    /**
     * The target of Glide's callback in loadCarIcon.
     */
    public static void updateCarIcon(Context context, Bitmap bitmap) {
        setCarIcon(context, bitmap);
    }

    /**
     * Does nothing without a controller. A null bitmap falls back to the bundled driver icon. The
     * icon goes to the share-track, which draws its car with it.
     */
    public static void setCarIcon(Context context, Bitmap bitmap) {
        if (tripController == null) {
            return;
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), com.didiglobal.limo.R.mipmap.map_firstclass_driver);
        }

        // The bitmap is wrapped as a marker descriptor and handed to the controller.
        tripController.addMarkerOptions(BitmapDescriptorFactory2.fromBitmap(bitmap));
    }

    /**
     * An empty or null URL applies the fallback icon at once. Otherwise Glide loads the image
     * asynchronously and handles only onResourceReady, so a failed load leaves the icon unchanged.
     * A load that finishes after stopTaldaTo reaches setCarIcon, which returns while no controller
     * exists.
     */
    public static void loadCarIcon(Context context,String carImg) {
        if (TextUtils.isEmpty(carImg)) {
            setCarIcon(context, null);
        } else {
            Glide.with(context).load(carImg).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap drawable, GlideAnimation<? super Bitmap> transition) {
                    updateCarIcon(context, drawable);
                }
            });
        }
    }

    public static void startTaldaTo(final TaldaToParam param) {
        Log.i(TAG, "startTaldaTo");
        // Resets lastRouteTime before init. initTaldaTo guarantees tripController is non-null for
        // the calls below.
        lastRouteTime = 0;
        initTaldaTo(param);
        tripController.setDriverCallback(new LoopTask() {
            @Override
            public void execute() {
                // The loop can still fire after stopTaldaTo has nulled the controller.
                if (tripController == null) {
                    return;
                }
                // Runs on every loop tick, so each tick with a non-empty URL starts another Glide
                // load.
                setCarIconUrl(getContext(),param.carImgUrl);
                int leftEta = tripController.getPassedCount();
                int leftDistance = tripController.getRouteIndex();
                Log.i(TAG, "onRouteInfoChanged: leftEta-" + leftEta + " leftDistance-" + leftDistance);
                // Both counts zero means nothing is pushed. A reading of 0 and 3 is still sent.
                if (leftEta == 0 && leftDistance == 0) {
                    return;
                }
                // This map shadows the captured TaldaToParam, so from here on param means the
                // event payload.
                HashMap<String, Object> param = new HashMap<>();
                param.put("leftEta", leftEta);
                param.put("leftDistance", leftDistance);
                EventDispatcherPlugin.INSTANCE.push(ROUTE_INFO_UPDATE_EVENT, param);
            }
        });
        tripController.refreshRoute();
        tripController.setAutoZoomEnabled(true);
    }

    public static OnServiceInfoWindow getInfoWindow() {
        return serviceInfoWindow;
    }

    public static void setCarIconUrl(Context context,String carImg) {
        loadCarIcon(context, carImg);
    }

    /**
     * The callback is removed before recycle so a loop tick cannot reach the recycled controller.
     * Clearing the fields makes the next initTaldaTo build a new controller and new listeners.
     */
    public static void stopTaldaTo() {
        if (tripController != null) {
            tripController.setDriverCallback((LoopTask) null);
            tripController.recycle();
        }
        tripController = null;
        carMarker = null;
        serviceInfoWindow = null;

        PushClient.getInstance().unregisterMessageListener(MessageTypes.MessageKeyFactory.create(ETA_EVENT_CODE), routeInfoListener);
        PushClient.getInstance().unregisterMessageListener(MessageTypes.MessageKeyFactory.create(NEW_ROUTE_EVENT_CODE), newRouteListener);
        // Only routeInfoListener is cleared here. newRouteListener keeps its reference until the
        // next initTaldaTo replaces it.
        routeInfoListener = null;
    }

    public static void setPadding(Padding padding) {
        // No-op without a controller; otherwise padding must be non-null. Margins are passed as
        // left, right, top, bottom, and then the drawn route is cleared.
        if (tripController != null) {
            tripController.setNavigationLineMargin(padding.left, padding.right, padding.top, padding.bottom);
            tripController.clearRoute();
        }
    }

    public static void refreshCarMarker() {
        // Does nothing until showCarWindow has cached a marker, or after stopTaldaTo has cleared
        // it.
        if (carMarker != null) {
            carMarker.refresh();
        }
    }

}
