package app.permission;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.Intent;

/**
 * Lets PermissionManager request permissions through any component. Implementations must pass each
 * result, with its original requestCode, to PermissionManager.dispatchPermissionResult.
 */
public interface PermissionHost {
    /**
     * Returns the {@link Context}.
     *
     * @return The {@link Context}.
     */
    Context getHostContext();

    /**
     * Start the given intent.
     *
     * @param intent The intent to start.
     */
    void startIntent(Intent intent);

    /**
     * Start the given intent,
     * and expect result delivered back to {@link PermissionFragment#onActivityResult(int, int, Intent)}.
     *
     * @param intent      The intent to start.
     * @param requestCode id of this request.
     */
    void startIntentForResult(Intent intent, int requestCode);

    /**
     * Request permissions from host system, result delivered back to
     * {@link PermissionFragment#onRequestPermissionsResult(int, String[], int[])}.
     *
     * @param permissions array of permissions.
     * @param requestCode id of this request.
     */
    void requestPermissionsFromHost(@NonNull final String[] permissions, final int requestCode);
}
