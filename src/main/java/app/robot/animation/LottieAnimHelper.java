/*
 * Loads Lottie compositions for the robot card by looking up a theme and an action in two static
 * config maps. It then points the view at that config's image folder and asks
 * LottieCompositionFactory to read the JSON asset. The result comes back through listeners, not as
 * a return value. On success the composition is set on the view and then handed to the caller's
 * listener. On failure the error is logged and forwarded, and playback is left entirely to
 * callers.
 */
package app.robot.animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import im.util.LogFormatter;
import im.util.Logger;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * description：
 * 1. 开放加载动画的方法，比较底层
 * 2. 不会控制动画是否播放，只控制loadAnimation和动画资源
 */
public final class LottieAnimHelper {
    public static final String TAG = "a";

    public static String getTag() {
        return TAG;
    }

    /**
     * These action keys exist in both theme maps. Any other action string finds no config, so
     * loadAnimation logs it and returns without calling either listener.
     */
    public static final String ACTION_ENTER = "enter";
    public static final String ACTION_DEFAULT = "default";
    public static final String ACTION_CLICK = "click";

    /**
     * Pairs the asset folder that holds a composition's images with the asset path of its JSON
     * file.
     */
    public static class AnimConfig {
        public String imageFolder;
        public String assetFileName;

        public AnimConfig(String imageFolder, String assetFileName) {
            this.imageFolder = imageFolder;
            this.assetFileName = assetFileName;
        }

        /**
         * Both accessors read straight from the config they are given, so a null config throws
         * NullPointerException.
         */
        public static String getAssetFileName(AnimConfig config){
            return config.assetFileName;
        }

        public static String getImageFolder(AnimConfig config){
            return config.imageFolder;
        }
    }

    /**
     * Public mutable statics: anything put into them changes what every later load resolves for
     * that action.
     */
    public static Map<String, AnimConfig> defaultThemeConfigs = new HashMap<String, AnimConfig>() {
        {
            put(ACTION_ENTER, new AnimConfig("imLottie/enter0", "imLottie/im_plugin_robot_enter_0.json"));
            put(ACTION_DEFAULT, new AnimConfig("imLottie/default0", "imLottie/im_plugin_robot_default_0.json"));
            put(ACTION_CLICK, new AnimConfig("imLottie/click0", "imLottie/im_plugin_robot_click_0.json"));
        }
    };

    /**
     * Chosen only when theme equals exactly 1.
     */
    public static Map<String, AnimConfig> themeOneConfigs = new HashMap<String, AnimConfig>() {
        {
            put(ACTION_ENTER, new AnimConfig("imLottie/enter1", "imLottie/im_plugin_robot_enter_1.json"));
            put(ACTION_DEFAULT, new AnimConfig("imLottie/default1", "imLottie/im_plugin_robot_default_1.json"));
            put(ACTION_CLICK, new AnimConfig("imLottie/click1", "imLottie/im_plugin_robot_click_1.json"));
        }
    };

    /**
     * do not play
     */
    public static void loadAnimation(@NonNull final Context context, @NonNull final LottieAnimationView animationView, @AnimThemeMarker final int theme, final String action, @Nullable final LottieListener<LottieComposition> listener, @Nullable final LottieListener<Throwable> failureListener) {
        // Example: theme 1 with "click" resolves to folder imLottie/click1. Theme 0 or 2 with
        // "click" falls to the default map and gets imLottie/click0.
        final AnimConfig config = theme == 1 ? themeOneConfigs.get(action) : defaultThemeConfigs.get(action);
        if (config == null) {
            Logger.logObjects(TAG, new Object[]{LogFormatter.format("[lazyLoadAnimation] invalid config. theme=", theme, " |action=", action)});
            return;
        }
        // Taken before the asynchronous load starts, so the cost logged in each callback measures
        // the full load time.
        final long startTime = System.currentTimeMillis();
        final String assetName = AnimConfig.getAssetFileName(config);
        Logger.logMessage(TAG, LogFormatter.format("[lazyLoadAnimation] #enter# assetName=", assetName, " |imageAssetsFolder=", AnimConfig.getImageFolder(config)));
        // Set before the composition is loaded and applied, so the images it references are looked
        // up in this theme's folder.
        animationView.setImageAssetsFolder(AnimConfig.getImageFolder(config));
        LottieCompositionFactory.fromAsset(context, AnimConfig.getAssetFileName(config)).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition LottieComposition) {
                Logger.logMessage(TAG, LogFormatter.format("[lazyLoadAnimation] #onResult# assetName=", assetName, " |cost=", System.currentTimeMillis() - startTime));
                // The composition is applied to the view before the caller hears of it, so the
                // caller's listener can call playAnimation at once.
                animationView.setComposition(LottieComposition);
                if (listener != null) {
                    listener.onResult(LottieComposition);
                }
            }
        }).addFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable throwable) {
                // setComposition is never reached on failure, so the view keeps whatever
                // composition it had before.
                Logger.logThrowable(TAG, LogFormatter.format("[lazyLoadAnimation] #onFailure# assetName=", assetName, " |cost=", System.currentTimeMillis() - startTime), throwable);
                if (failureListener != null) {
                    failureListener.onResult(throwable);
                }
            }
        });
    }

    /**
     * SOURCE retention means the marker is gone at runtime. Any int is accepted, and values other
     * than 1 select the default theme.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimThemeMarker {}

}
