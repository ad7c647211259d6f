package app.permission;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.widget.Toast;

import com.didi.commoninterfacelib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks in-flight permission requests by request code in static state, so results from any host
 * reach the matching callback.
 */
public class PermissionManager {

    public static int                                    requestCounter  = 0;
    public static SparseArray<PendingRequest>            pendingRequests = new SparseArray<PendingRequest>();
    public static Map<String, Integer> permissionMessages = new HashMap<>();

    static {

        permissionMessages.put("android.permission.CAMERA", R.string.permission_camera);
        permissionMessages.put("android.permission.RECORD_AUDIO", R.string.permission_microphone);

    }


    /**
     * Codes cycle through 0..0xFFFE, which stays inside the 16 bits allowed for fragment request
     * codes. For example, 0xFFFE is followed by 0, then 1.
     */
    public static synchronized int nextRequestCode() {
        requestCounter = ++requestCounter % 0xFFFF;
        return requestCounter;
    }

    /**
     * Delivers the result of a host permission request to the callback registered
     * under {@code requestCode} and removes the pending request.
     *
     * @param requestCode  request id handed to {@link PermissionHost#requestPermissionsFromHost(String[], int)}.
     * @param permissions  array of permissions that is requested for the given requestCode.
     * @param grantResults array of grant results {@link PackageManager#PERMISSION_GRANTED} or {@link
     *                     PackageManager#PERMISSION_DENIED}.
     */
    public static void dispatchPermissionResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Codes with no pending request, such as ones issued elsewhere, are ignored.
        final PendingRequest pendingRequest = pendingRequests.get(requestCode);

        if (pendingRequest != null && pendingRequest.callback != null) {
            // The request is removed before the callback runs, so the callback may start a new
            // request without clashing.
            pendingRequests.delete(requestCode);
            // Results are matched against the stored permission array, not the array the system
            // returns.
            final String[] grantedPermissions = getGrantedPermissions(pendingRequest.permissions, grantResults);
            // The boolean is true only when no permission was denied, and the array carries the
            // denied permissions.
            pendingRequest.callback.onResult(grantedPermissions.length == 0, grantedPermissions);
        }
    }

    /**
     * Request camera permission and then start the image capture intent.
     * <p>
     * The captured file is written to the given path.
     *
     * @param host  {@link PermissionHost}
     * @param path  the image path
     * @param includeStateToaster whether toaster occurs when denied permission
     */
    public static void requestCameraPermission(final PermissionHost host, final String path, final PermissionCallback callback, final boolean includeStateToaster) {
        // The intent is built first, so nothing is requested when no camera activity exists. In
        // that case nothing is called back.
        final Intent cameraIntent = PermissionDialogs.createImageCaptureIntent(host.getHostContext(), path);
        if (cameraIntent != null) {
            requestPermission(host, new PermissionCallback() {
                @Override
                public void onResult(boolean permissionGranted, String[] granted) {
                    if (permissionGranted) {
                        host.startIntent(cameraIntent);
                    }
                    if (callback != null) {
                        callback.onResult(permissionGranted, granted);
                    }
                }
            }, "android.permission.CAMERA", includeStateToaster);
        }
    }

    //<editor-fold desc="Check and Request Permissions">

    /**
     * Request permission.
     *
     * @param host       {@link PermissionHost}
     * @param callback   callback when permission request is done.
     * @param permission the permission to be requested.
     */
    public static void requestPermission(PermissionHost host, PermissionCallback callback, @NonNull String permission, boolean includeStateToaster) {
        requestPermissions(host, callback, new String[]{permission}, includeStateToaster);
    }

    /**
     * Request a series of permissions.
     * Note: this also ensures that request is done on all the permissions.
     *
     * @param host        {@link PermissionHost}
     * @param permissions the array of permissions to be requested.
     * @param callback    callback when permission request is done.
     */
    public static void requestPermissions(PermissionHost host, PermissionCallback callback, @NonNull String[] permissions, boolean includeStateToaster) {
        // When every permission is already held, the callback runs synchronously with a null
        // array. No toast is shown and no request code is consumed.
        if (hasAllPermissions(host.getHostContext(), permissions)) {
            if (callback != null) {
                callback.onResult(true, null);
            }
        } else {
            requestWithTip(host, callback, permissions, includeStateToaster);
        }
    }

    /**
     * Check if a give {@param permission} has been granted.
     *
     * @param context     {@link Context}
     * @param permissions one permission to be checked in constants.
     * @return If the given permission is granted. {@code true} otherwise {@code false}.
     */
    public static boolean hasPermission(Context context, String permissions) {
        return ContextCompat.checkSelfPermission(context, permissions) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Check if all the given {@param permissions} has been granted.
     *
     * @param context     {@link Context}
     * @param permissions array of permissions to be checked in constants.
     * @return If the given permission are all granted. {@code true} otherwise {@code false}.
     */
    public static boolean hasAllPermissions(final Context context, final String[] permissions) {
        // An empty array counts as all granted.
        for (final String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }
    //</editor-fold>

    //<editor-fold desc="Helpers">

    /**
     * Helper method to check the result of the permission request.
     *
     * @param grantResults granted result
     * @return {@code true} If all the permissions are granted.
     */
    public static boolean allGranted(@NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // An empty grantResults returns true.
        for (final int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Helper method to identify what permissions are denied during request
     * a list of permissions.
     *
     * @param permissions  list of permissions that is requested.
     * @param grantResults array of granted permission results.
     * @return {@code permissions} if {@code grantResults} is empty;
     * or array of permissions that were not granted.
     */
    @NonNull
    public static String[] getGrantedPermissions(@NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Collects the entries that were not granted. The length check skips results with no
        // matching permission. For example, {CAMERA, RECORD_AUDIO} with {GRANTED, DENIED} gives
        // {RECORD_AUDIO}.
        final List<String> grantedPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            final int result = grantResults[i];
            if (result != PackageManager.PERMISSION_GRANTED && permissions.length > i) {
                grantedPermissions.add(permissions[i]);
            }
        }

        // An empty result counts all requested permissions as not granted
        return grantResults.length == 0
                ? permissions.clone()
                : grantedPermissions.toArray(new String[grantedPermissions.size()]);
    }

    /**
     * localized denied message in toaster
     *
     * @param context     {@link Context}
     * @param permissions permissions that has been denied
     * @return denied message in localization.
     */
    public static String buildDeniedMessage(Context context, String[] permissions) {
        // Only the first denied permission is named. Unknown or missing entries fall back to this
        // literal word inside the toast text.
        String permission = "permission";
        if (permissions != null && permissions.length > 0) {
            Integer messageRes = permissionMessages.get(permissions[0]);
            if (messageRes != null) {
                permission = context.getString(messageRes);
            }
        }

        return context.getString(R.string.denied_permission_toast, permission);
    }
    //</editor-fold>

    //<editor-fold desc="General Request Logic">

    /**
     * Request one permission and show a toaster when request is denied.
     */
    public static void requestWithTip(PermissionHost host, PermissionCallback callback, @NonNull String permission, boolean includeStateToaster) {
        requestWithTip(host, callback, new String[]{permission}, includeStateToaster);
    }

    /**
     * Request series of permissions and show a toaster when
     * request is denied.
     *
     * @param host        {@link PermissionHost}
     * @param permissions array of permissions to be requested.
     * @param callback    callback when permission request is done.
     * @param includeStateToaster    toast when denied permission
     */
    public static void requestWithTip(final PermissionHost host, final PermissionCallback callback, @NonNull String[] permissions, final boolean includeStateToaster) {

        final int requestId = nextRequestCode();

        // The wrapper notifies the caller first, then shows the toast using the host context
        // current at result time.
        PermissionCallback cb = new PermissionCallback() {
            public void onResult(final boolean allGranted, final String[] grantedPermissions) {
                if (callback != null) {
                    callback.onResult(allGranted, grantedPermissions);
                }

                // Toast on denial.
                final Context hostContext = host.getHostContext();
                if (!allGranted && includeStateToaster && hostContext != null) {
                    final String deniedMessage = buildDeniedMessage(hostContext, grantedPermissions);
                    Toast.makeText(hostContext, deniedMessage, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The request is registered before asking the host, so a result delivered immediately
        // still finds its callback.
        pendingRequests.put(requestId, new PendingRequest(permissions, cb));
        host.requestPermissionsFromHost(permissions, requestId);
    }
    //</editor-fold>

    public static class PendingRequest {
        public String[]           permissions;
        public PermissionCallback callback;

        public PendingRequest(String[] permissions, PermissionCallback callback) {
            this.permissions = permissions;
            this.callback = callback;
        }
    }
}
