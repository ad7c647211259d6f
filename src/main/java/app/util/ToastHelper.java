/*
 * Shows toasts through overloads that all end in show(context, message, duration), with
 * LENGTH_SHORT as the default. Messages can be plain text, a resource, or String.format output
 * built from a literal or resource pattern.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static void show(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void showFormat(Context context, String pattern, Object... args) {
        show(context, String.format(pattern, args), Toast.LENGTH_SHORT);
    }

    public static void showFormat(Context context, String pattern, int duration, Object... args) {
        show(context, String.format(pattern, args), duration);
    }

    public static void show(Context context, int resId) {
        // getText keeps any styling in the resource text, while the format overloads use
        // getString, because String.format needs a plain pattern.
        show(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showFormat(Context context, int resId, Object... args) {
        // E.g. a resource "%d left" with args 3 shows "3 left" for the short duration.
        show(context, String.format(context.getResources().getString(resId), args), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        show(context, context.getResources().getText(resId), duration);
    }

    public static void showFormat(Context context, int resId, int duration, Object... args) {
        show(context, String.format(context.getResources().getString(resId), args), duration);
    }

}
