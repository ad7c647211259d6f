/*
 * Drives the car main page scene of a MapFlowView for the plugin. init stores the context and
 * view; start clears the view and switches to the scene with a SceneParam built by configure. That
 * SceneParam carries passenger data from the login store, a fixed padding and listeners. Pin
 * events are pushed to Flutter through EventDispatcherPlugin and answered with bubbles shown on
 * the scene. The scene view kept in presenter serves setPin, updatePadding and the bubbles, and
 * camera moves go straight to the map controller.
 */
package app.mapflow;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.MapFlowView;
import map.bubble.SingleBubble;
import com.didiglobal.limo.R;

import login.facade.OneLoginFacade;
import app.sdk.core.map.MapController;
import app.marker.BitmapDescriptor2;
import app.marker.BitmapDescriptorFactory2;
import app.marker.CameraPosition2;
import app.marker.CameraUpdate2;
import app.marker.CameraUpdateFactory2;
import app.departure.pin.PassengerInfo;
import app.departure.pin.RouteListener;
import app.location.LocationHelper;
import app.gps.LocationInfo;
import app.gps.LocError;
import app.map.address.AddressQuery;
import app.map.overlay4.DepartureBubbleView;
import app.mapflow.scene.CarMainPageView;
import app.mapflow.scene.LocationCallback;
import app.mapflow.scene.RouteEndpoints;
import map.bubble.BaseBubble;
import e.g.j.k.d.sliding.SlidingListener;
import mainpage.scene.data.BizInfo;
import mainpage.scene.data.PaddingProvider;
import mainpage.scene.impl.SceneParam;
import plugin.support.EventDispatcherPlugin;
import app.util.PoiConverter;

public class MapFlowPresenterDelegate {
    public static final String TAG = "MapFlowPresenterDelegat";
    public static Padding DEFAULT_PADDING = new Padding(20, 300, 20, 20);
    public Context context;
    public MapFlowView mapFlowView;
    /**
     * Scene view returned by switchToCarMainPageScene; null until start, so methods that need it
     * return early or report false.
     */
    public CarMainPageView presenter;

    /**
     * Static entry used by the pin listener, which is an anonymous class, to reach the private
     * instance method.
     */
    public static void showDialog(MapFlowPresenterDelegate delegate) {
        delegate.showDialog();
    }

    /**
     * Builds a fresh SceneParam on each start, so the listeners and providers are new for every
     * scene.
     */
    private SceneParam createConfig() {
        SceneParam sceneParam = new SceneParam();
        configure(sceneParam);
        return sceneParam;
    }

    /**
     * Creates a departure bubble component on the scene and shows it; does nothing when no scene
     * exists or creation returns null.
     */
    private void showDialog() {
        if (presenter == null) {
            return;
        }
        BaseBubble bubble = presenter.createComponent(DepartureBubbleView.class);
        if (bubble != null) {
            bubble.show();
        }
    }

    /**
     * Uses this.context for the param, the bitmap decodes and the region text, so init must run
     * first.
     */
    private void configure(SceneParam sceneParam) {
        sceneParam.context = this.context;

        sceneParam.bizInfo = new BizInfo() {
            @Override
            public int getBizType() {
                return 276;
            }

            @Override
            public String getBizName() {
                return "YOUR_MAP_SDK_KEY";
            }
        };
        sceneParam.cancelLocationRequest = false;
        // Passenger data reports a business trip, logged in and depart time 0. Id, phone and token
        // are read from the login store on each call.
        sceneParam.pinLayer = new PassengerInfo() {
            @Override
            public long getDepartTime() {
                return 0L;
            }

            @Override
            public boolean isBusinessTrip() {
                return true;
            }

            @Override
            public boolean isLoggedIn() {
                return true;
            }

            @Override
            public String getPassengerId() {
                return OneLoginFacade.getStore().getUid();
            }

            @Override
            public String getPhoneNum() {
                return OneLoginFacade.getStore().getPhone();
            }

            @Override
            public String getToken() {
                return OneLoginFacade.getStore().getToken();
            }
        };

        sceneParam.paddingProvider = new PaddingProvider() {
            @Override
            public Padding getPadding() {
                // Padding the scene asks for; start later applies top 200 through resetPadding.
                return new Padding(20, 400, 20, 20);
            }
        };

        sceneParam.pinListener = new RouteListener() {
            @Override
            public void onPositionChanged(LatLng p) {
                Log.i(TAG, "onPinLoading: ");
                if (p != null) {
                    EventDispatcherPlugin.INSTANCE.push("map_on_pin_loading", p);
                }
                showDialog(MapFlowPresenterDelegate.this);
            }

            @Override
            public void onCityChanged(AddressQuery addressQuery) {
                Log.i(TAG, "onPinCityChanged: ");
            }

            @Override
            public void onPoiChanged(AddressQuery addressQuery) {
                Log.i(TAG, "onPinPoiChanged: ");
                if (addressQuery != null && addressQuery.poi != null) {
                    EventDispatcherPlugin.INSTANCE.push("map_on_pin_poi_changed", PoiConverter.toParams(addressQuery));
                }
                showRegionBubble();
            }

            @Override
            public void onFetchPoiFailed(AddressQuery addressQuery) {
                Log.i(TAG, "onPinFetchPoiFailed: ");
            }

            @Override
            public void onClear() {
                Log.i(TAG, "onStartDragging: ");
                EventDispatcherPlugin.INSTANCE.publish("map_on_start_dragging");
            }
        };
        // Location status callbacks only log.
        sceneParam.statusListener = new LocationHelper.LocationListener2() {
            @Override
            public void onRegister() {
                Log.i(TAG, "onLocating: ");
            }

            @Override
            public void onPoll(int errCode, LocError error) {
                Log.i(TAG, "onLocationErr: ");
            }

            @Override
            public void onLocation(LocationInfo location) {
                Log.i(TAG, "onLocationUpdate: ");
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
                Log.i(TAG, "onStatusUpdate: ");
            }
        };

        sceneParam.bubbleInfo = new RouteEndpoints() {
            @Override
            public BitmapDescriptor2 getOrigin() {
                // Each call decodes the bitmap again; origin and destination use the same image.
                return BitmapDescriptorFactory2.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.map_firstclass_driver));
            }

            @Override
            public BitmapDescriptor2 getDestination() {
                return BitmapDescriptorFactory2.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.map_firstclass_driver));
            }
        };

        // Picking a point is only logged.
        sceneParam.bubble = new LocationCallback() {
            @Override
            public void onLatLngPicked(LatLng latLng, SlidingListener listener) {
                Log.i(TAG, "requestCapacities: ");
            }
        };
    }

    /**
     * Must be called before start, clear, reset or moveCameraTo, which all read mapFlowView.
     */
    public void init(Context context, MapFlowView mapView) {
        this.mapFlowView = mapView;
        this.context = context;
    }

    /**
     * True only when a scene view exists to take the pin.
     */
    public boolean setPin(LatLng latLng) {
        if (this.presenter != null) {
            this.presenter.setPinPosition(latLng);
            return true;
        }
        return false;
    }

    /**
     * Any running animation is stopped so the new move starts at once. Zoom is fixed at 18 on the
     * point. Padding is set before animating, so the point is centered in the padded area; padding
     * must be non-null.
     */
    public void moveCameraTo(LatLng point, Padding padding) {
        final MapController mapController = mapFlowView.getMapView().getMap();
        if (mapController == null) {
            return;
        }
        mapController.stopAnimation();
        CameraPosition2 cameraPosition = new CameraPosition2.Builder().target(point).zoom(18).build();
        CameraUpdate2 update = CameraUpdateFactory2.newCameraPosition(cameraPosition);
        mapController.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        mapController.animateCamera(update);
    }


    /**
     * Silently ignored before start has created the scene view.
     */
    public void updatePadding(Padding padding) {
        if (this.presenter != null) {
            this.presenter.resetPadding(padding);
        }
    }

    /**
     * Shows a bubble with the region message on the scene; nothing happens without a scene or when
     * creation returns null.
     */
    public void showRegionBubble() {
        if (presenter == null) {
            return;
        }
        String notOpenMsg = this.context.getString(R.string.trans_region_in_fence);
        SingleBubble bubble = presenter.createComponent(SingleBubble.class);
        if (bubble != null) {
            bubble.setText(notOpenMsg).show();
        }
    }

    /**
     * Clears the view before switching, so the new scene starts from an empty map. Top padding 200
     * overrides the provider's 400 for this view.
     */
    public void start() {
        clear();
        presenter = mapFlowView.getPresenter().switchToCarMainPageScene(createConfig());
        presenter.resetPadding(new Padding(20, 200, 20, 20));
    }

    /**
     * Clears the map view's presenter; the presenter field keeps its last scene view.
     */
    public void clear() {
        mapFlowView.getPresenter().clear();
    }

    public void reset() {
        this.clear();
    }

}
