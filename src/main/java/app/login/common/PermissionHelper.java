/*
 * Requests the runtime permissions the login flow needs and reports denials. requestPermissions
 * asks, under request code 1001, only for permissions not yet granted and logs a tracking event.
 * onRequestPermissionsResult, fed the matching system callback, passes any denied permissions to
 * the permission requester registered in LoginRegistry.
 */
package app.login.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.login.callback.LoginRegistry;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    public static final int REQUEST_PERMISSION = 1001;
    public static List<String> permissionList;

    /**
     * The list is built once and cached. READ_PHONE_STATE is added only on API 28 or lower, so on
     * newer releases the list is empty and requestPermissions does nothing.
     */
    public static List<String> getPermissionList() {
        if (permissionList == null) {
            permissionList = new ArrayList<>();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }
        }
        return permissionList;
    }

    public static void requestPermissions(FragmentActivity activity) {
        List<String> needPermissions = new ArrayList<>();

        for (String permission : getPermissionList()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(permission);
            }
        }

        if (needPermissions.size() > 0) {
            ActivityCompat.requestPermissions(activity,
                    needPermissions.toArray(new String[0]),
                    REQUEST_PERMISSION);

            new EventTracker("pas_login_authority_sw").send();
        }
    }

    public static void onRequestPermissionsResult(FragmentActivity activity, int requestCode, String[] permissions, int[] grantResults) {
        List<String> deniedPermissions = new ArrayList<>();

        if (requestCode == REQUEST_PERMISSION && permissions != null && grantResults != null && grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                // The i < permissions.length guard skips results that have no matching permission
                // name when the two arrays differ in length.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED && i < permissions.length) {
                    deniedPermissions.add(permissions[i]);
                }
            }

            // The requester is told only when at least one permission was denied and a requester
            // is registered.
            if ((LoginRegistry.getPermissionRequester() != null) && (deniedPermissions.size() > 0)) {
                LoginRegistry.getPermissionRequester().onPermissionsDenied(activity, deniedPermissions);
            }
        }
    }
}
