/*
 * Takes map commands from a Flutter method channel and routes each method name to a handler.
 * Handlers drive the home scene through MapFlowPresenterDelegate, the trip stage through
 * TaldaToManager and the end-of-service stage through EndServiceMapDelegate. One shared INSTANCE
 * is set up through setMapFlowView, setPresenterDelegate and setTaldaToWindow before calls arrive.
 * Handlers that change stage usually clear the presenter scene first and turn following of the
 * trip window marker on or off. Paddings from Flutter are scaled with DensityUtils before use,
 * except on the home best-view path.
 */
package app.mapflow;

import androidx.annotation.NonNull;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.MapFlowView;
import com.didi.map.taldato.sdk.bean.MapEndServiceInitParams;
import com.google.gson.Gson;

import app.flutter.base.FlutterPluginBase;
import app.flutter.util.ResultReplier;
import app.location.map.LocationMarker;
import app.map.overlay4.PulseOverlay;
import app.trip.infowindow.model.CardInfo;
import app.trip.sync.TaldaToManager;
import app.trip.sync.TaldaToParam;
import app.util.DensityUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import org.json.JSONObject;

public class MapFlowPlugin extends FlutterPluginBase {
    public static final String TAG = "MapFlowPlugin";
    public static final String CHANNEL_NAME = "map_flow_plugin";
    /**
     * Created on first use by fromJson and then shared by all calls.
     */
    public static Gson gson;
    // region 方法名
    public static final String UPDATE_SYNC_TRIP_WINDOW = "update_sync_trip_window";
    public static final String SET_PIN_POSITION = "setPinPosition";
    public static final String SWITCH_TO_CAR_MAIN_PAGE_SCENE = "switch2CarMainPageScene";
    public static final String SWITCH_TO_WAIT_RSP = "switch2WaitRsp";
    public static final String CLOSE_WAIT_RSP = "closeWaitRsp";
    public static final String ENTER_WAIT_START = "enterWaitStart";
    public static final String CLOSE_WAIT_START = "closeWaitStart";
    public static final String START_SYNC_TRIP = "start_sync_trip";
    public static final String STOP_SYNC_TRIP = "stop_sync_trip";
    public static final String ENTER_END_SERVICE = "enter_end_service";
    public static final String CLOSE_END_SERVICE = "close_end_service";

    public static final String HOME_BEST_VIEW = "home_best_view";
    public static final String WAIT_RSP_BEST_VIEW = "wait_rsp_best_view";
    public static final String SYNC_TRIP_BEST_VIEW = "sync_trip_best_view";
    public static final String END_SERVICE_BEST_VIEW = "end_service_best_view";

    public static final String HIDE_SYNC_TRIP_WINDOW = "hide_sync_trip_window";
    public static final String MAP_CLEAR = "map_clear";
    // endregion params
    public static final String SYNC_TRIP_PARAM = "sync_trip_param";
    public static final String END_SERVICE_PARAM = "end_service_param";
    public static final String SYNC_TRIP_WINDOW_INFO = "sync_trip_window_info";
    public static final String LAT_LNG = "lat_lng";
    public static final String PADDING = "padding";

    /**
     * Pulse shown at the pickup point while waiting for a response; stopped when that stage ends
     * or restarts.
     */
    public PulseOverlay fromOverlay;

    /**
     * Single shared plugin; registerWith and getInstance both return this object, so its fields
     * are set once for every channel call.
     */
    public static MapFlowPlugin INSTANCE = new MapFlowPlugin();
    public MapFlowPresenterDelegate presenterDelegate;

    public MapFlowView mapFlowView;

    /**
     * Marker whose following is turned off in the end-service stage and in trip stage 4, and back
     * on by the other stage handlers.
     */
    public LocationMarker taldaToWindow;


    public static void registerWith(final PluginRegistry.Registrar registrar) {
        INSTANCE.attachToRegistrar(registrar);
    }

    /**
     * Returns null unless the call arguments are a JSONObject holding argName. The value is read
     * as a string, so a nested JSON object arrives as its JSON text. Gson then parses that text
     * into classOfT.
     */
    public static <T> T getArgument(MethodCall call, String argName, Class<T> classOfT) {
        Log.i(TAG, "onMethodCall - arguments : " + call.arguments);
        if (call.arguments == null) {
            return null;
        }
        Log.i(TAG, "onMethodCall - arguments type : " + call.arguments.getClass().getSimpleName());
        if (!(call.arguments instanceof JSONObject)) {
            return null;
        }
        JSONObject obj = (JSONObject) call.arguments;
        if (argName != null && !obj.has(argName)) {
            return null;
        }
        String jsonString = obj.optString(argName);
        return fromJson(jsonString, classOfT);
    }

    /**
     * Gson's own rules apply, so a null or empty json string gives null.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.fromJson(json, clazz);
    }

    public static MapFlowPlugin getInstance() {
        return INSTANCE;
    }

    public MapFlowPlugin setMapFlowView(MapFlowView view) {
        this.mapFlowView = view;
        return this;
    }

    public MapFlowPlugin setPresenterDelegate(MapFlowPresenterDelegate presenterDelegate) {
        this.presenterDelegate = presenterDelegate;
        return this;
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Every method needs a presenter delegate, even ones that never use it such as
        // close_end_service; without one each call fails with code -2.
        if (this.presenterDelegate == null) {
            result.error("-2", " mainPageController is null", null);
            return;
        }
        switch (call.method) {
            case SWITCH_TO_CAR_MAIN_PAGE_SCENE:
                switchToCarMainPageScene(call, result);
                break;
            case SET_PIN_POSITION:
                setPinPosition(call, result);
                break;
            case SWITCH_TO_WAIT_RSP:
                switchToWaitRsp(call, result);
                break;
            case CLOSE_WAIT_RSP:
                closeWaitRsp(call, result);
                break;
            case ENTER_WAIT_START:
                enterWaitStart(call, result);
                break;
            case CLOSE_WAIT_START:
                closeWaitStart(call, result);
                break;
            case START_SYNC_TRIP:
                startTaldaTo(call, result);
                break;
            case STOP_SYNC_TRIP:
                stopTaldaTo(call, result);
                break;
            case ENTER_END_SERVICE:
                enterEndService(call, result);
                break;
            case CLOSE_END_SERVICE:
                closeEndService(call, result);
                break;
            case HOME_BEST_VIEW:
                homeBestView(call, result);
                break;
            case WAIT_RSP_BEST_VIEW:
                waitRspBestView(call, result);
                break;
            case SYNC_TRIP_BEST_VIEW:
                taldaToBestView(call, result);
                break;
            case END_SERVICE_BEST_VIEW:
                endServiceBestView(call, result);
                break;
            case UPDATE_SYNC_TRIP_WINDOW:
                updateTaldaToWindow(call, result);
                break;
            case HIDE_SYNC_TRIP_WINDOW:
                // Hiding the trip window is done by refreshing the car marker in TaldaToManager.
                TaldaToManager.refreshCarMarker();
                ResultReplier.replySuccess(result, null);
                break;
            case MAP_CLEAR:
                mapClear(call, result);
                break;
            default:
                // Any method name not listed here is answered as not implemented.
                result.notImplemented();
        }
    }

    /**
     * Ends the end-service session and turns following back on, undoing enterEndService.
     */
    private void closeEndService(MethodCall call, MethodChannel.Result result) {
        EndServiceMapDelegate.clear();
        if (this.taldaToWindow != null) {
            this.taldaToWindow.setFollowEnabled(true);
        }
        ResultReplier.replySuccess(result, null);
    }

    /**
     * Stops the pickup pulse started by switchToWaitRsp and drops it, then clears the presenter
     * scene.
     */
    private void closeWaitRsp(MethodCall call, MethodChannel.Result result) {
        if (this.fromOverlay != null) {
            this.fromOverlay.stop();
            this.fromOverlay = null;
        }
        this.presenterDelegate.clear();
        ResultReplier.replySuccess(result, null);
    }

    /**
     * Leaving the wait-for-pickup stage, like entering it, only clears the presenter scene.
     */
    private void closeWaitStart(MethodCall call, MethodChannel.Result result) {
        mapClear(call, result);
    }

    /**
     * A missing padding is still passed on, which clears the stored end-service padding so route
     * updates stop refitting.
     */
    private void endServiceBestView(MethodCall call, MethodChannel.Result result) {
        Padding padding = getArgument(call, PADDING, Padding.class);
        convertPaddingToPx(padding);
        EndServiceMapDelegate.updatePadding(padding);
        ResultReplier.replySuccess(result, null);
    }

    /**
     * Order matters: following is turned off and params are filled before the presenter scene is
     * cleared and the end-service session starts on the map. mapFlowView must already be set,
     * since its map is read here.
     */
    private void enterEndService(MethodCall call, MethodChannel.Result result) {
        MapEndServiceInitParams param = getArgument(call, END_SERVICE_PARAM, MapEndServiceInitParams.class);
        if (param == null) {
            ResultReplier.replyParamError(result);
            return;
        }
        if (this.taldaToWindow != null) {
            this.taldaToWindow.setFollowEnabled(false);
        }
        EndServiceMapDelegate.initParams(param);
        if (this.presenterDelegate != null) {
            this.presenterDelegate.clear();
        }
        EndServiceMapDelegate.start(this.getContext(), this.mapFlowView.getMapView().getMap(), param);
        ResultReplier.replySuccess(result, null);
    }

    private void enterWaitStart(MethodCall call, MethodChannel.Result result) {
        mapClear(call, result);
    }

    /**
     * Unlike the other best-view handlers, this passes the padding as received, without
     * convertPaddingToPx; a missing padding leaves the scene as it was.
     */
    private void homeBestView(MethodCall call, MethodChannel.Result result) {
        Padding padding = getArgument(call, PADDING, Padding.class);
        if (padding != null) {
            this.presenterDelegate.updatePadding(padding);
        }
        ResultReplier.replySuccess(result, null);
    }

    private void mapClear(MethodCall call, MethodChannel.Result result) {
        this.presenterDelegate.clear();
        ResultReplier.replySuccess(result, null);
    }

    private void setPinPosition(MethodCall call, MethodChannel.Result result) {
        // lat and lng must both be sent; a missing one becomes a null Double and fails when
        // unboxed.
        LatLng latLng = new LatLng(call.<Double>argument("lat"), call.<Double>argument("lng"));
        // setPin is false when no car main page scene has been started, which is reported as error
        // -3.
        if (this.presenterDelegate.setPin(latLng)) {
            result.success(null);
        } else {
            result.error("-3", "ICarMainPageController is null", null);
        }
    }

    private void updateTaldaToWindow(MethodCall call, MethodChannel.Result result) {
        // A missing window info is passed on as null.
        CardInfo bean = getArgument(call, SYNC_TRIP_WINDOW_INFO, CardInfo.class);
        TaldaToManager.showCarWindow(bean);
        ResultReplier.replySuccess(result, null);
    }

    /**
     * A missing trip param is answered as a param error before anything changes. Otherwise the
     * presenter scene is cleared first so the trip stage owns the map.
     */
    private void startTaldaTo(MethodCall call, MethodChannel.Result result) {
        TaldaToParam param = getArgument(call, SYNC_TRIP_PARAM, TaldaToParam.class);
        if (param == null) {
            ResultReplier.replyParamError(result);
            return;
        }
        this.presenterDelegate.clear();
        TaldaToManager.startTaldaTo(param);
        // order stage 4 turns following off
        if (this.taldaToWindow != null && param.orderStage == 4) {
            this.taldaToWindow.setFollowEnabled(false);
        } else if (this.taldaToWindow != null) {
            this.taldaToWindow.setFollowEnabled(true);
        }
        ResultReplier.replySuccess(result, null);
    }

    private void stopTaldaTo(MethodCall call, MethodChannel.Result result) {
        TaldaToManager.stopTaldaTo();
        ResultReplier.replySuccess(result, null);
    }

    private void switchToCarMainPageScene(MethodCall call, MethodChannel.Result result) {
        this.presenterDelegate.start();
        if (this.taldaToWindow != null) {
            this.taldaToWindow.setFollowEnabled(true);
        }
        ResultReplier.replySuccess(result, null);
    }

    /**
     * Resets the presenter scene and replaces any earlier pulse with a new one at the pickup
     * point. Any exception here, including missing fromLat or fromLng, is printed and swallowed,
     * and success is still returned.
     */
    private void switchToWaitRsp(MethodCall call, MethodChannel.Result result) {
        this.presenterDelegate.reset();
        try {
            if (this.fromOverlay != null) {
                this.fromOverlay.stop();
            }
            double fromLat = call.argument("fromLat");
            double fromLng = call.argument("fromLng");
            this.fromOverlay = PulseOverlay.createOverlay(mapFlowView.getMapView().getMap());
            this.fromOverlay.start(new LatLng(fromLat, fromLng));
            if (this.taldaToWindow != null) {
                this.taldaToWindow.setFollowEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ResultReplier.replySuccess(result, null);
    }

    public void setTaldaToWindow(LocationMarker marker) {
        this.taldaToWindow = marker;
    }

    private void taldaToBestView(MethodCall call, MethodChannel.Result result) {
        // Converted to px before TaldaToManager stores it.
        Padding padding = getArgument(call, PADDING, Padding.class);
        convertPaddingToPx(padding);
        TaldaToManager.setPadding(padding);
        ResultReplier.replySuccess(result, null);
    }

    /**
     * Either argument may be null. moveCameraTo reads padding fields, so the call needs a padding.
     */
    private void waitRspBestView(MethodCall call, MethodChannel.Result result) {
        LatLng latLng = getArgument(call, LAT_LNG, LatLng.class);
        Padding padding = getArgument(call, PADDING, Padding.class);
        convertPaddingToPx(padding);
        this.presenterDelegate.moveCameraTo(latLng, padding);
        ResultReplier.replySuccess(result, null);
    }

    /**
     * Scales the padding in place; the caller's object is changed. With a null padding or no
     * context it returns and leaves the values as sent.
     */
    private void convertPaddingToPx(Padding padding) {
        Context context = this.getContext();
        if (padding == null || context == null) return;
        padding.top = DensityUtils.toPx(context, padding.top);
        padding.bottom = DensityUtils.toPx(context, padding.bottom);
        padding.right = DensityUtils.toPx(context, padding.right);
        padding.left = DensityUtils.toPx(context, padding.left);
    }


}
