/*
 * Each start reaches framework members that tests cannot call directly. It nulls PrivacyManager's
 * static config by reflection. It calls Application's non-public attach with the test
 * application's base context, so the new app shares that context's storage. startAgreed chains two
 * launches around a privacy answer.
 */
package testsupport;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.didiglobal.limo.LimoApp;
import com.didiglobal.limo.privacy.PrivacyActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import app.gps.Config;
import app.privacy.PrivacyManager;

/**
 * Starts the app as a new process would, on the storage of the test's application: the privacy
 * manager starts afresh (its state lives as long as a process), then a new LimoApp is attached
 * and created, as Android does at launch.
 */
public final class AppProcess {
    private AppProcess() {
    }

    public static LimoApp start() {
        // Without this reset, the config read by a previous start would be reused.
        ReflectionHelpers.setStaticField(PrivacyManager.class, "config", null);
        Application first = RuntimeEnvironment.getApplication();
        LimoApp app = new LimoApp();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
                ReflectionHelpers.ClassParameter.from(Context.class, first.getBaseContext()));
        // onCreate runs only after attach, because the base context must be set before the app
        // uses itself as a context.
        app.onCreate();
        // what the start posted to the location thread runs now, not after the test has ended
        Shadows.shadowOf(Config.getLocationThread().getLooper()).idle();
        return app;
    }

    /** The user answers the privacy screen that a first launch opened (agree or decline button). */
    public static void answerPrivacy(int button) {
        Intent privacy = new Intent(RuntimeEnvironment.getApplication(), PrivacyActivity.class);
        // setup() brings the activity to resumed, so the view with the given id can be clicked.
        Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get().findViewById(button).performClick();
    }

    /** The launch after the user agreed on the privacy screen: the app's setup has run. */
    public static LimoApp startAgreed() {
        // This first launch stands for the one that opened the privacy screen; after the
        // agreement, the app returned is the second launch.
        start();
        answerPrivacy(com.didiglobal.limo.R.id.privacy_agree);
        return start();
    }
}
