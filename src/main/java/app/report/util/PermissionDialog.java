/*
 * Shows a non-cancelable alert telling the user that a permission is off. One button opens this
 * app's system settings page, and the other dismisses the alert and notifies a listener. A single
 * static builder is cached with a weak reference to the activity it was made for, and it is reused
 * while that activity matches. Either button clears the cache, so the next call builds a new
 * builder. The message text is assembled per permission and joined with blank lines.
 */
package app.report.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.lang.ref.WeakReference;

public class PermissionDialog {

    public static final String EMPTY_TEXT_1 = "";

    public static final String EMPTY_TEXT_3 = "";

    public static final String EMPTY_TEXT_2 = "";

    /**
     * Shared between calls. showDialog reuses it whenever it is non-null and belongs to the same
     * activity, so a changed message or changed buttons only take effect after it is replaced or
     * cleared.
     */
    public static AlertDialog.Builder dialogBuilder = null;
    private static WeakReference<Activity> builderActivity;

    public static AlertDialog.Builder setDialogBuilder(AlertDialog.Builder builder) {
        dialogBuilder = builder;
        // Clearing the owner reference means a builder set from outside is reused for any activity
        // until a button clears it.
        builderActivity = null;
        return dialogBuilder;
    }

    public static AlertDialog showDialog(final Activity activity, String msg, String positiveText, String negativeText, final View.OnClickListener listener) {
        // A new builder is made when none is cached or the cached one belongs to another activity.
        // A collected weak reference returns null, which also differs from the activity and forces
        // a rebuild. When the builder is reused, the msg, button texts and listener of this call
        // are ignored.
        if (null == dialogBuilder || (builderActivity != null && builderActivity.get() != activity)) {
            dialogBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
            dialogBuilder.setMessage((CharSequence) msg);
            dialogBuilder.setPositiveButton((CharSequence) positiveText, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    PermissionDialog.openSettings(activity);
                    PermissionDialog.setDialogBuilder(null);
                }
            });
            dialogBuilder.setNegativeButton((CharSequence) negativeText, (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    PermissionDialog.setDialogBuilder(null);
                    if (listener != null) {
                        // The listener receives null for the view, because the click comes from a
                        // dialog button and not from a View.
                        listener.onClick(null);
                    }
                }
            });
            dialogBuilder.setCancelable(false);
            builderActivity = new WeakReference<>(activity);
        }
        return dialogBuilder.show();
    }

    public static AlertDialog showPermissionDialog(Activity activity, String[] permissions, View.OnClickListener listener) {
        return showDialog(activity, permissionsMessage(permissions), "", "", listener);
    }

    public static String permissionMessage(String permission) {
        // Camera, microphone and the two storage permissions each get their own label, and any
        // other permission keeps the initial one. The label is then placed on both sides of a
        // fixed message.
        String perMsg = "";
        if ("android.permission.CAMERA".equals(permission)) {
            perMsg = "";
        } else if ("android.permission.RECORD_AUDIO".equals(permission)) {
            perMsg = "";
        } else if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission) ||
                "android.permission.READ_EXTERNAL_STORAGE".equals(permission)) {
            perMsg = "";
        }
        return perMsg + "\u6743\u9650\u5df2\u5173\u95ed\uff0c\u5f00\u542f\u540e\u4ee5\u4fbf\u60a8\u4f7f\u7528" + perMsg + "";
    }

    public static String permissionsMessage(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            // Every entry except the last gets a blank-line separator. For example, {CAMERA,
            // RECORD_AUDIO} yields the camera message, then "\n\n", then the audio message, with
            // nothing trailing.
            sb.append(i != permissions.length - 1 ? permissionMessage(permissions[i]) + "\n\n" :
                    permissionMessage(permissions[i]));
        }
        return sb.toString();
    }

    public static void openSettings(Activity activity) {
        openAppSettings(activity);
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" +
                activity.getPackageName()));
        intent.addCategory("android.intent.category.DEFAULT");
        // The fixed request code 201 lets the activity recognise, in onActivityResult, that it is
        // returning from the settings page.
        activity.startActivityForResult(intent, 201);
    }
}
