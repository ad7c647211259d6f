/*
 * Runs just the OmegaInitializer from the module registry after a signed-in user is put into
 * AppContext. It then checks that an analytics event logged under the "Omega" tag carries that
 * user.
 */
package app.omega;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didichuxing.omega.sdk.Omega;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.container.ModuleRegistry;
import app.container.init.InitModule;
import app.login.store.AppContext;
import app.omega.init.OmegaInitializer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OmegaInitializerTest {
    @Test
    public void initModuleGivesAnalyticsTheSignedInUser() {
        Application app = RuntimeEnvironment.getApplication();
        // AppContext is initialised before its setters are used, and they fill the singleton that
        // the init module reads.
        AppContext.init(app);
        AppContext.getInstance().setToken("tok");
        AppContext.getInstance().setUid(42L);
        AppContext.getInstance().setUserName("amy");
        // Only the Omega module is run, so other registered modules stay untouched.
        for (InitModule module : ModuleRegistry.getModules()) {
            if (module instanceof OmegaInitializer) {
                module.initialize(app);
            }
        }

        Omega.trackEvent("home_sw");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Omega");
        // The logged user part shows the user name "amy", not the numeric uid 42 that was also
        // set.
        assertEquals("event home_sw {} uid=amy", logs.get(logs.size() - 1).msg);
    }
}
