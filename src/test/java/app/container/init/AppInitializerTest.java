/*
 * Runs the real app start-up once in Robolectric and checks three things. The first is the order
 * in which the init modules ran, read back from the "ContainerLog" log lines. The second is that
 * ApolloInit loaded the toggles. The third is that AccountPhoneService switched logging to a file
 * under the app's files directory.
 */
package app.container.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.log.LoggerFactory;
import app.toggle.ToggleManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    @Test
    public void initRunsTheModulesInPriorityOrderAndEachSetsItsServiceUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInitializer.init(app);

        List<String> order = new ArrayList<>();
        // Each module logs "[InitUtil] init - " followed by its name when it starts. Stripping
        // that prefix leaves the module names in run order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ContainerLog")) {
            if (item.msg.startsWith("[InitUtil] init - ")) {
                order.add(item.msg.substring("[InitUtil] init - ".length()));
            }
        }
        assertEquals(0, order.indexOf("AccountPhoneService"));
        assertTrue(order.toString(), order.indexOf("LoginPlugin") < order.indexOf("ApolloInit"));
        assertTrue(order.toString(), order.indexOf("ApolloInit") < order.indexOf("OmegaInitializer"));

        // Toggles loaded by ApolloInit; logging set to files by AccountPhoneService.
        assertTrue(ToggleManager.getToggle("drag_map_5-1-0").isEnabled());
        // The format arguments are applied before writing, so the file line reads "I/shell:
        // started 1". It is read from logs/app.log in the files directory.
        LoggerFactory.getLogger("shell").i("started %d", 1);
        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "logs/app.log").toPath()), "UTF-8");
        assertTrue(log, log.contains("I/shell: started 1"));
    }
}
