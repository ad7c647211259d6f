/*
 * Shows the permission-explanation dialog, builds camera capture intents, and opens this app's
 * system settings page. showDialog keeps one shared AlertDialog.Builder in a static field, tied
 * through a weak reference to the activity that built it. Both dialog buttons clear the builder
 * through setDialogBuilder(null), so the next call builds a new one. The left button starts the
 * settings screen with settingsRequestCode, and the activity's result handling sees that code.
 * Each createImageCaptureIntent overload returns null when there is no context or no activity can
 * handle image capture. Each picks a file Uri or a content Uri for the output according to the SDK
 * level.
 */
package app.permission;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.lang.ref.WeakReference;

public class PermissionDialogs {
    public static AlertDialog.Builder dialogBuilder;
    public static final int settingsRequestCode = 201;
    /**
     * Weak, so the static field does not keep the activity from being collected.
     */
    private static WeakReference<FragmentActivity> builderActivity;

    /**
     * Replaces the shared builder and forgets its activity. Passing null makes the next showDialog
     * build a new builder. A non-null builder set here has no activity recorded, so showDialog
     * reuses it for any activity.
     */
    public static AlertDialog.Builder setDialogBuilder(AlertDialog.Builder builder) {
        dialogBuilder = builder;
        builderActivity = null;
        return dialogBuilder;
    }

    public static void showDialog(final FragmentActivity activity, String message,
                                  String leftBtnText, String rightBtnText) {
        showDialog(activity, message, leftBtnText, rightBtnText, null);
    }

    public static AlertDialog showDialog(final FragmentActivity activity,
                                         String message,
                                         View.OnClickListener onRightBtnClick) {
        // The message argument is used as the key for getLabel(String). getLabel() supplies the
        // left button text and getMessage() the right button text. Each of these is empty while
        // StringProviderHolder has no delegate.
        return showDialog(activity, StringProviderHolder.getInstance().getLabel(message),
                StringProviderHolder.getInstance().getLabel(), StringProviderHolder.getInstance().getMessage(), onRightBtnClick);

    }

    /**
     * Reuses dialogBuilder when it is set for this activity. A second call made before a button is pressed shows the
     * earlier message and buttons and ignores this call's arguments.
     */
    public static AlertDialog showDialog(final FragmentActivity activity,
                                         String message,
                                         String leftBtnText, String rightBtnText,
                                         final View.OnClickListener onRightBtnClick) {

        AlertDialog.Builder builder = null;
        // A new builder is made when none is held, or when the held one belongs to another
        // activity. If that activity was collected, get() returns null, which never equals the
        // given activity, so the builder is rebuilt in that case too.
        if (dialogBuilder == null || (builderActivity != null && builderActivity.get() != activity)) {
            // Below API 21 the default dialog theme is used. From API 21 on, the Material light
            // alert theme is applied.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(activity);
            } else {
                builder = new AlertDialog.Builder(activity,
                        android.R.style.Theme_Material_Light_Dialog_Alert);
            }
            builder.setMessage(message);

            // The positive button carries leftBtnText.
            builder.setPositiveButton(leftBtnText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) { // 左侧按钮
                    openAppSettings(activity);
                    setDialogBuilder(null);
                }
            });

            builder.setNegativeButton(rightBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setDialogBuilder(null);
                    if (onRightBtnClick != null) {
                        onRightBtnClick.onClick(null);
                    }
                }
            });

            // The dialog cannot be cancelled, so it closes only through a button, and pressing a
            // button is what clears the shared builder.
            builder.setCancelable(false);
            dialogBuilder = builder;
            builderActivity = new WeakReference<>(activity);
        }

        // Each call creates and shows a new dialog from whichever builder is held.
        return dialogBuilder.show();
    }

    //Compatible with Android 7.0 The path of the storage image
    @Deprecated
    public static Intent createImageCaptureIntent(Context context, File file) {
        // A null file becomes an empty path, which the String overload treats as no output Uri.
        return createImageCaptureIntent(context, file == null ? "" : file.getAbsolutePath());
    }

    //Compatible with Android 7.0 The path of the storage image
    @Deprecated
    public static Intent createImageCaptureIntent(Context context, String path) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null from resolveActivity means no installed activity accepts image capture, so null
        // is returned.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            if (!TextUtils.isEmpty(path)) {
                Uri uri;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    uri = Uri.fromFile(new File(path));
                } else {
                    // From Android N on, the path is not passed as a file Uri. Instead it is
                    // inserted into MediaStore's external images table, and the content Uri
                    // returned by the insert becomes the output.
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, path);
                    uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
        } else{
            return null;
        }
        return intent;
    }

    //Compatible with Android 7.0 The path of the storage image
    public static Intent createImageCaptureIntent(Context context, String path, String authority) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            if (!TextUtils.isEmpty(path)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
                } else {
                    // getUriForFile turns the path into a content Uri under the given authority.
                    // The read and write grant flags let the capturing activity use that Uri.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, authority, new File(path)));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            }
        } else{
            return null;
        }
        return intent;
    }

    /**
     * Launches Settings to allow the user to change app level permissions.
     */
    public static void openAppSettings(FragmentActivity activity) {
        // The package: Uri makes the settings screen open the details page for this app.
        Intent intent =
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activity.startActivityForResult(intent, settingsRequestCode);
    }
}
