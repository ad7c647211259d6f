/*
 * Converts between dp, sp and px and reports the screen size, reading display metrics from the
 * application context held by AppContext. initMetrics fills the shared static fields density,
 * screenWidth and screenHeight once, and the dp and screen-size methods call it first, so
 * whichever of them runs first does the read. The sp conversions skip this cache and read
 * scaledDensity from the resources on every call.
 */
package im.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.login.store.AppContext;

/**
 * 屏幕相关的工具类
 */
public class DisplayUtils {
    /**
     * 屏幕参数是否已经初始化过
     */
    public static boolean metricsInitialized = false;

    /**
     * 屏幕密度
     */
    public static float density = 1.0f;

    /**
     * Stays 0 until initMetrics succeeds; the same holds for screenHeight.
     */
    public static int screenWidth;

    public static int screenHeight;

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dpValue) {
        // Adding 0.5 before the int cast rounds half up for positive values: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        initMetrics();
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * When the context is still null it returns without setting the flag, so a later call retries;
     * until then density stays 1.0 and the sizes stay 0.
     */
    public static void initMetrics() {
        if (metricsInitialized) {
            return;
        }
        if (AppContext.getContext() == null) {
            return;
        }
        metricsInitialized = true;
        WindowManager windowmanager;
        // On API 17 and later getRealMetrics reports the full display, including areas taken by
        // system bars; otherwise the resource metrics are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && (windowmanager = (WindowManager) AppContext.getContext()
                .getSystemService(Context.WINDOW_SERVICE)) != null) {
            Display display = windowmanager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getRealMetrics(outMetrics);
            screenWidth = outMetrics.widthPixels;
            screenHeight = outMetrics.heightPixels;
            density = outMetrics.density;
        } else {
            DisplayMetrics dm = AppContext.getContext().getResources()
                    .getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            density = dm.density;
        }
    }

    public static float getDensity() {
        initMetrics();
        return density;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(float pxValue) {
        initMetrics();
        return (int) (pxValue / density + 0.5f);
    }

    public static int getScreenHeight() {
        initMetrics();
        return screenHeight;
    }

    /**
     * 根据手机的分辨率从 px 单位转化为 sp
     */
    public static int pxToSp(final float pxValue) {
        // Needs a non-null context; 30 px at scaledDensity 3.0 gives 10.
        Resources res = AppContext.getContext().getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        return (int) (pxValue / metrics.scaledDensity + 0.5f);
    }

    public static int getScreenWidth() {
        initMetrics();
        return screenWidth;
    }

    /**
     * 根据手机的分辨率从 sp 转成为 px
     */
    public static int spToPx(float spValue) {
        Resources res = AppContext.getContext().getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        return (int) (spValue * metrics.scaledDensity + 0.5f);
    }
}
