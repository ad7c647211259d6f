package app.permission;

import androidx.annotation.NonNull;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Fragment host that routes system permission results back to PermissionManager. It must be
 * attached to an activity, because getHostContext returns getActivity().
 */
public class PermissionFragment extends Fragment implements PermissionHost {


    public PermissionFragment() {
        super();
    }

    @Override
    public Context getHostContext() {
        return getActivity();
    }

    @Override
    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * Start the given intent for activity results.
     * <p>
     * Note: this is basically a delegation of {@link Fragment#startActivityForResult(Intent, int)}.
     *
     * @param intent intent that identifies the activity to start.
     * @param requestCode request code that could be used in {@link Fragment#onActivityResult(int, int, Intent)}.
     */
    @Override
    public void startIntentForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void requestPermissionsFromHost(@NonNull final String[] permissions, final int requestCode) {
        requestPermissions(permissions, requestCode);
    }

    /**
     * Forwards the result to {@link PermissionManager#dispatchPermissionResult(int, String[], int[])}.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every request code is forwarded, and PermissionManager ignores codes it did not issue.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.dispatchPermissionResult(requestCode, permissions, grantResults);
    }
}
