/*
 * Helpers for plugin handlers: loading a Flutter-bundled image through the Android asset manager,
 * and turning method-call arguments that arrive as a JSONObject into Java objects with one lazily
 * created shared Gson. Arguments of any other type, or none, give null rather than an error.
 */
package app.flutter.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.gson.Gson;

import io.flutter.plugin.common.MethodCall;
import io.flutter.view.FlutterMain;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class PluginUtil {

    public static Gson gson;
    public static final String LOG_TAG = "PluginUtil";

    public static Bitmap loadAssetBitmap(String flutterAssetFileName, Context context) {
        AssetManager assetManager = context.getAssets();
        // Flutter packs assets under a lookup key that differs from the Dart-side asset name, so
        // the name is mapped before openFd.
        String key = FlutterMain.getLookupKeyForAsset(flutterAssetFileName);
        try {
            AssetFileDescriptor fileDescriptor = assetManager.openFd(key);
            InputStream inputStream = fileDescriptor.createInputStream();

            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T parseCallArguments(MethodCall methodCall,Class<T> clazz) {
        Log.i(LOG_TAG, "onMethodCall - arguments : " + methodCall.arguments);
        if (methodCall.arguments == null) {
            return null;
        }
        Log.i(LOG_TAG, "onMethodCall - arguments type : " + methodCall.arguments.getClass().getSimpleName());
        // Only a JSONObject is accepted, which is what JSONMethodCodec produces for a Dart map; a
        // list or scalar argument yields null.
        if (methodCall.arguments instanceof JSONObject) {
            JSONObject arguments = (JSONObject) methodCall.arguments;
            return fromJson(arguments.toString(), clazz);
        }
        return null;
    }

    public static <T> T parseCallArgumentsByKey(MethodCall methodCall, String key,  Class<T> clazz) {
        Log.i(LOG_TAG, "onMethodCall - arguments : " + methodCall.arguments);
        if (methodCall.arguments == null) {
            return null;
        }
        Log.i(LOG_TAG, "onMethodCall - arguments type : " + methodCall.arguments.getClass().getSimpleName());
        if (methodCall.arguments instanceof JSONObject) {
            JSONObject callArguments = (JSONObject) methodCall.arguments;
            String arguments = null;
            // A present key is read as a string, so a nested object arrives as its JSON text and
            // Gson parses that; an absent key returns null without parsing.
            if(key == null || callArguments.has(key)){
                arguments = callArguments.optString(key);
            }else{
              return null;
            }
            return fromJson(arguments, clazz);
        }
        return null;
    }

    public static <T> T fromJson(String arguments, Class<T> clazz) {
         // Created on first use and reused by later calls.
         if(gson==null){
             gson = new Gson();
         }
        return gson.fromJson(arguments, clazz);
    }
}
