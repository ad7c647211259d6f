/*
 * Shows custom toasts that pair an icon, chosen by ToastType, with a message and an optional
 * second line. A centered toast and its views live in shared static fields: they are built lazily
 * by initToast on first use and reused by later calls until toast is set back to null. The bottom
 * toast is rebuilt on every call so that its y offset and layout choice apply each time. Every
 * show method clears or sets the sub line, picks the icon, sets the duration, shows, then calls
 * logEvent.
 */
package keyreport.map.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.sdk.keyreport.R;

/**
 * 通用的toast效果
 */
public class CommonToast {

    /**
     * Filled together by initToast. All center-toast show methods write into these same views, so
     * each call overwrites the previous text.
     */
    public static ImageView icon;
    public static TextView content;
    public static TextView subContent;
    public static View view;
    public static Toast toast;

    /**
     * Replaced by initBottomToast on every bottom show call and never reused across calls.
     */
    public static ImageView bottomIcon;
    public static TextView bottomContent;
    public static TextView bottomSubContent;
    public static View bottomView;
    public static Toast bottomToast;


    public static void logEvent(String event, String message) {
    }

    /**
     * applyIcon maps these to drawables: INFO to the info icon, COMPLETE to the complete icon,
     * ERROR to the error icon.
     */
    public enum ToastType {
        INFO,
        COMPLETE,
        ERROR
    }

    /**
     * 显示toast
     * @param resetToast :是否要清理toast
     */
    public static void showLongCompleteAndReset(Context context, String text, boolean resetToast, boolean isDriverModle) {
        // The long completion toast is shown before the reset, so the toast already shown is
        // unaffected.
        showLongComplete(isDriverModle, context, text);
        // Clearing the field makes the next center-toast call inflate a fresh layout, which is the
        // only way a changed isDriverModle flag takes effect.
        if (resetToast) {
            toast = null;
        }
    }

    public static void showLongError(Context context, String errorMsg, boolean isDriverModle) {
        // The application context is used both to build the static views and to resolve the icon,
        // so the static fields hold no reference to the caller's context.
        Context appContext = context.getApplicationContext();
        // isDriverModle only matters when the toast is created. If the first call passes true, a
        // later call passing false still shows the driver layout.
        if (toast == null) {
            initToast(appContext, isDriverModle);
        }
        content.setText(errorMsg);
        // The shared view may still show the sub line from showShortInfoWithSub, so it is hidden
        // explicitly here.
        subContent.setVisibility(View.GONE);
        applyIcon(appContext, ToastType.ERROR, icon);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        logEvent("showLongError", errorMsg);
    }

    public static void showLongErrorRes(Context context, int resId, boolean isDriverModle) {
        // Resolves the string resource, then delegates, so the layout and caching rules of
        // showLongError apply.
        showLongError(context, context.getResources().getString(resId), isDriverModle);
        logEvent("showLongError", context.getResources().getString(resId));
    }

    /**
     * Overwrites all five center-toast fields at once. The bottom-toast fields are untouched.
     */
    public static void initToast(Context context, boolean isDriverModle) {
        // The driver flag selects between two layouts. Both must contain imgViewIcon,
        // txtViewContent and subContent.
        view = LayoutInflater.from(context).inflate(isDriverModle ? R.layout.driver_report_common_toast : R.layout.report_common_toast, null);
        icon = (ImageView) view.findViewById(R.id.imgViewIcon);
        content = (TextView) view.findViewById(R.id.txtViewContent);
        subContent = (TextView) view.findViewById(R.id.subContent);

        toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * initBottomToast
     * @param offSetY y轴 offSet
     */
    public static void initBottomToast(Context context, int offSetY, boolean isDriverModle){
        // Uses the same two layouts and view ids as initToast.
        bottomView = LayoutInflater.from(context).inflate(isDriverModle ? R.layout.driver_report_common_toast : R.layout.report_common_toast, null);
        bottomIcon = (ImageView) bottomView.findViewById(R.id.imgViewIcon);
        bottomContent = (TextView) bottomView.findViewById(R.id.txtViewContent);
        bottomSubContent = (TextView) bottomView.findViewById(R.id.subContent);

        bottomToast = new Toast(context);
        bottomToast.setView(bottomView);
        // offSetY is measured up from the bottom edge, with no horizontal offset.
        bottomToast.setGravity(Gravity.BOTTOM, 0, offSetY);
    }

    public static void showBottomLongError(Context context, String errorMsg, int offSetY, boolean isDriverModle) {
        // A new bottom toast is built on each call. Inflation uses the application context, but
        // applyIcon below resolves the drawable from the caller's context.
        initBottomToast(context.getApplicationContext(), offSetY, isDriverModle);
        bottomContent.setText(errorMsg);
        bottomSubContent.setVisibility(View.GONE);
        applyIcon(context, ToastType.ERROR, bottomIcon);
        bottomToast.setDuration(Toast.LENGTH_LONG);
        bottomToast.show();
        logEvent("showLongError", errorMsg);
    }


    public static void showShortInfo(Context context, String errorMsg, boolean isDriverModle) {
        Context appContext = context.getApplicationContext();
        if (toast == null) {
            initToast(appContext, isDriverModle);
        }
        content.setText(errorMsg);
        subContent.setVisibility(View.GONE);
        applyIcon(appContext, ToastType.INFO, icon);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        logEvent("showShortInfo", errorMsg);
    }

    public static void showShortInfoRes(Context context, int resId, boolean isDriverModle) {
        showShortInfo(context, context.getResources().getString(resId), isDriverModle);
        logEvent("showShortInfo", context.getResources().getString(resId));
    }

    /**
     * The only method that shows the second line. It sets the text and makes the sub line visible
     * on the shared view.
     */
    public static void showShortInfoWithSub(Context context, String errorMsg,String subMessage , boolean isDriverModle) {
        Context appContext = context.getApplicationContext();
        if (toast == null) {
            initToast(appContext, isDriverModle);
        }
        content.setText(errorMsg);
        subContent.setText(subMessage);
        subContent.setVisibility(View.VISIBLE);
        applyIcon(appContext, ToastType.INFO, icon);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        logEvent("showShortInfo", errorMsg);
    }


    /**
     * Same steps as showShortInfo except for the COMPLETE icon and the log name.
     */
    public static void showShortCompleted(Context context, String errorMsg, boolean isDriverModle) {
        Context appContext = context.getApplicationContext();
        if (toast == null) {
            initToast(appContext, isDriverModle);
        }
        content.setText(errorMsg);
        subContent.setVisibility(View.GONE);
        applyIcon(appContext, ToastType.COMPLETE, icon);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        logEvent("showShortCompleted", errorMsg);
    }

    public static void showShortCompletedRes(Context context, int resId, boolean isDriverModle) {
        showShortCompleted(context, context.getResources().getString(resId), isDriverModle);
        logEvent("showShortCompleted", context.getResources().getString(resId));
    }

    /**
     * Same as showLongError but with a short duration.
     */
    public static void showShortError(Context context, String errorMsg, boolean isDriverModle) {
        Context appContext = context.getApplicationContext();
        if (toast == null) {
            initToast(appContext, isDriverModle);
        }
        content.setText(errorMsg);
        subContent.setVisibility(View.GONE);
        applyIcon(appContext, ToastType.ERROR, icon);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        logEvent("showShortError", errorMsg);
    }

    public static void showShortErrorRes(Context context, int resId, boolean isDriverModle) {
        showShortError(context, context.getResources().getString(resId), isDriverModle);
        logEvent("showShortError", context.getResources().getString(resId));
    }


    /**
     * Uses the INFO icon with a long duration.
     */
    public static void showLongInfo(Context context, String errorMsg, boolean isDriverModle) {
        Context appContext = context.getApplicationContext();
        if (toast == null) {
            initToast(appContext, isDriverModle);
        }
        content.setText(errorMsg);
        subContent.setVisibility(View.GONE);
        applyIcon(appContext, ToastType.INFO, icon);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        logEvent("showLongInfo", errorMsg);
    }

    public static void showLongInfoRes(Context context, int resId, boolean isDriverModle) {
        showLongInfo(context, context.getResources().getString(resId), isDriverModle);
        logEvent("showLongInfo", context.getResources().getString(resId));
    }


    public static void showLongCompleteRes(Context context, int resId, boolean isDriverModle) {

        showLongComplete(isDriverModle, context, context.getResources().getString(resId));
        logEvent("showLongCompleteMessage", context.getResources().getString(resId));
    }

    /**
     * Bottom variant of showLongComplete, with the same per-call rebuild as showBottomLongError.
     */
    public static void showBottomLongComplete(Context context, String text, int offSetY, boolean isDriverModle) {
        initBottomToast(context.getApplicationContext(), offSetY, isDriverModle);
        bottomContent.setText(text);
        bottomSubContent.setVisibility(View.GONE);
        applyIcon(context, ToastType.COMPLETE, bottomIcon);
        bottomToast.setDuration(Toast.LENGTH_LONG);
        bottomToast.show();
        logEvent("showLongCompleteMessage", text);
    }

    /**
     * Unlike the other show methods, this takes the driver flag as its first parameter.
     */
    public static void showLongComplete(boolean isDriverModle, Context context, String text) {
        Context appContext = context.getApplicationContext();
        if (toast == null) {
            initToast(appContext, isDriverModle);
        }
        content.setText(text);
        subContent.setVisibility(View.GONE);
        applyIcon(appContext, ToastType.COMPLETE, icon);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        logEvent("showLongCompleteMessage", text);
    }

    /**
     * Compares the given type's name with each constant's name. A null type gets the info icon.
     * The drawable is set as the ImageView background, not as its image.
     */
    public static void applyIcon(Context context, ToastType errorType, ImageView icon) {
        if (errorType == null) {
            icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.report_common_toast_icon_info));
        } else if (ToastType.INFO.toString().equals(errorType.name())) {
            icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.report_common_toast_icon_info));
        } else if (ToastType.COMPLETE.toString().equals(errorType.name())) {
            icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.report_common_toast_icon_complete));
        } else if (ToastType.ERROR.toString().equals(errorType.name())) {
            icon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.report_common_toast_icon_error));
        }
    }

}
