/*
 * Finds the login plugin among the registered init modules and starts it. It checks that the
 * plugin installs its result listener as the user-info callback, and that the user-info service
 * then reports what was saved into the login session.
 */
package login.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.container.ModuleRegistry;
import app.container.init.InitModule;
import app.container.user.UserInfo2;
import app.login.callback.LoginRegistry;
import app.login.store.AppContext;
import login.facade.ErrorReporter;

@RunWith(RobolectricTestRunner.class)
public class LoginServicesTest {

    @Test
    public void loginPluginStartsTheLoginModuleAndUserInfoServiceAnswersFromTheSession() {
        Context context = RuntimeEnvironment.getApplication();
        LoginPlugin plugin = null;
        // If several modules are LoginPlugin, the last one wins. If none is, plugin stays null and
        // the setState call fails with a NullPointerException.
        for (InitModule module : ModuleRegistry.getModules()) {
            if (module instanceof LoginPlugin) {
                plugin = (LoginPlugin) module;
            }
        }
        plugin.setState(new ErrorReporter(3));
        plugin.initialize(context);
        assertTrue(LoginRegistry.getUserInfoCallback() instanceof LoginPlugin.LoginResultListener);

        // The arguments are phone, token, numeric user id and role, in the order the assertions
        // below read them back; the id 9 comes back from getUserId as a string.
        AppContext.getInstance().saveLoginInfo("13800000009", "tok-9", 9, 2);
        UserInfo2 user = ModuleRegistry.getService(UserInfo2.class);
        assertTrue(user.isLoggedIn());
        assertEquals("13800000009", user.getPhone());
        assertEquals("tok-9", user.getToken());
        assertEquals(2, user.getRole());
        assertEquals("9", user.getUserId());
    }
}
