/*
 * Tests permission requests that go through a PermissionFragment added to a Robolectric activity.
 * They cover granted, denied and already-held permissions, plus the settings dialog shown for a
 * denied permission. request() records each callback as two entries, the all-granted flag and then
 * the denied permissions, in the shared results list. answer() replays the activity's last request
 * with a single grant code, as the system would deliver it.
 */
package app.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    private FragmentActivity activity;
    private PermissionFragment fragment;
    /**
     * Each callback adds two entries, so results.get(0) is the flag and results.get(1) is the
     * array of permissions.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new PermissionFragment();
        // commitNow attaches the fragment at once, so a request can go through it in the same test
        // step.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitNow();
    }

    private void request(String permission) {
        PermissionManager.requestPermission(fragment, (allGranted, permissions) -> {
            results.add(allGranted);
            results.add(permissions);
        }, permission, true);
    }

    /** Answers the activity's last request as the system would. */
    private void answer(int grant) {
        // The recorded request code is sent back so the result reaches the request that made it.
        ShadowActivity.PermissionsRequest req = shadowOf(activity).getLastRequestedPermission();
        // Only one grant code is given, which matches the single permission each test asks for.
        activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[] {grant});
    }

    @Test
    public void grantedRequestReachesTheCallbackThroughTheFragment() {
        request(Manifest.permission.CAMERA);
        // The fragment asks the activity for exactly the one permission passed in.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(true, results.get(0));
        // When permission is granted, the array of permissions handed back is empty.
        assertEquals(0, ((String[]) results.get(1)).length);
    }

    @Test
    public void deniedRequestNamesThePermissionAndShowsTheTip() {
        request(Manifest.permission.RECORD_AUDIO);
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(false, results.get(0));
        // On denial the callback names the denied permission.
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, (String[]) results.get(1));
        // A denied RECORD_AUDIO also shows a toast that names it as "microphone".
        assertEquals("Permission denied: microphone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void heldPermissionIsReportedWithoutAsking() {
        // Once the permission is granted on the application, the check passes before any request
        // is made.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        request(Manifest.permission.CAMERA);
        // No system request was recorded, yet the callback below still runs with true.
        assertEquals(null, shadowOf(activity).getLastRequestedPermission());
        assertEquals(true, results.get(0));
    }

    @Test
    public void deniedForGoodDialogSendsToTheAppSettingsOrBack() {
        // The dialog has a title, a positive "Settings" button, a negative "Not now" button and a
        // listener that adds "back".
        android.app.AlertDialog dialog = PermissionDialogs.showDialog(activity, "Camera is off",
                "Settings", "Not now", v -> results.add("back"));
        // The positive button opens the app-details settings screen for this package.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getNextStartedActivity returns the intent fired by the Settings button.
        android.content.Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The intent's data is a "package:" URI built from the activity's own package name.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        // A second dialog is shown so that its negative button can be tested on its own.
        PermissionDialogs.showDialog(activity, "Camera is off", "Settings", "Not now", v -> results.add("back"))
                .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only "back" is recorded, so the positive button never called the listener and the
        // negative one called it once.
        assertEquals(java.util.Arrays.asList("back"), results);
    }
}
