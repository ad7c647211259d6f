/*
 * Static entry points that forward toast requests to ToastHelper. The show and showToast overloads
 * are interchangeable, and only makeText bypasses the helper.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * The toast calls of the screens, over ToastHelper.
 */
public class ToastUtils {

    public static void show(Context context, CharSequence message) {
        ToastHelper.show(context, message);
    }

    public static void show(Context context, int resId) {
        ToastHelper.show(context, resId);
    }

    public static void showToast(Context context, CharSequence message) {
        ToastHelper.show(context, message);
    }

    public static void showToast(Context context, int resId) {
        ToastHelper.show(context, resId);
    }

    public static void showToast(Context context, CharSequence message, int duration) {
        ToastHelper.show(context, message, duration);
    }

    /**
     * Builds the platform Toast without showing it; the caller must call show() on the result.
     */
    public static Toast makeText(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
