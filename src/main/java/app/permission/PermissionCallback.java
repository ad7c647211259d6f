/*
 * Serializable callback that receives a permission request's outcome flag and an array of
 * permissions.
 */
package app.permission;

import java.io.Serializable;

public interface PermissionCallback extends Serializable {
    void onResult(boolean allGranted, String[] permissions);
}
