/*
 * Base for Flutter plugins that open one method channel and track the current activity and
 * context. A subclass supplies the channel name and handles the calls. initChannel builds the
 * channel from either the registrar path (attachToRegistrar) or the embedding path
 * (onAttachedToEngine), using the codec from getMethodCodec. Activity lifecycle callbacks keep the
 * activity field current and register this object for activity results, which by default it leaves
 * unhandled.
 */
package app.flutter.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.PluginRegistry;

/**
 * 基类Plugin做一些通用处理，不同应用场景区分handle
 */
public abstract class FlutterPluginBase implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener {
    public final String TAG = getClass().getSimpleName();
    public Activity activity;
    public Context context;
    public MethodChannel methodChannel;

    public PluginRegistry.Registrar registrar;

    /**
     * Falls back to the registrar's activity only when no activity is stored and a registrar
     * exists, so the registrar path can still resolve one after the field was cleared.
     */
    public Activity getActivity() {
        if (this.activity==null&&registrar!=null){
            return registrar.activity();
        }else{
            return activity;
        }
    }

    public abstract String getChannelName();

    /**
     * Subclasses may override this to change how arguments and replies are encoded; with the JSON
     * default, Dart sends and receives JSON-compatible values.
     */
    public MethodCodec getMethodCodec(){
        return JSONMethodCodec.INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The channel name is read once here, so getChannelName must already return its final value;
     * calling this again replaces the channel and its handler.
     */
    public void initChannel(BinaryMessenger messenger) {
        String channelName = getChannelName();
        methodChannel = new MethodChannel(messenger, channelName, getMethodCodec());
        methodChannel.setMethodCallHandler(this);
        Log.i(TAG, "initChannel - channelName : " + channelName);
    }

    public void attachToRegistrar(PluginRegistry.Registrar registrar) {
        this.registrar = registrar;
        this.activity = registrar.activity();
        this.context = registrar.context();
        // The registrar path receives no ActivityPluginBinding, so the result listener is added
        // directly on the registrar.
        registrar.addActivityResultListener(this);
        initChannel(registrar.messenger());
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        this.context = binding.getApplicationContext();
        BinaryMessenger messenger = binding.getBinaryMessenger();
        initChannel(messenger);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        this.methodChannel = null;
        this.activity = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
        binding.addActivityResultListener(this);
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
        binding.addActivityResultListener(this);
    }

    @Override
    public void onDetachedFromActivity() {
        this.activity = null;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false reports the result as not handled, so other listeners still receive it;
        // subclasses override this to claim their own request codes.
        return false;
    }
}
