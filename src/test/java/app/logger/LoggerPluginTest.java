/*
 * Checks that Dart's write_log calls on logger_plugin append each list entry as its own line to
 * logs/f_flutter.log under the app's files directory. LoggerFactory is initialised with file
 * logging on and console logging off before the engine registers its plugins. It is initialised
 * again at the end with an empty builder config, so file logging doesn't carry into other tests.
 */
package app.logger;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.log.LoggerConfig;
import app.log.LoggerFactory;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.StandardMethodCodec;
import plugin.support.PluginRegistrar;
import testsupport.DartSide;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoggerPluginTest {
    @Test
    public void writeLogAppendsTheLinesToTheFlutterLogFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoggerFactory.init(app, LoggerConfig.builder().setFileLogEnabled(true).setConsoleLogEnabled(false).build());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        PluginRegistrar.registerWith(engine);
        DartSide dart = new DartSide(engine);

        dart.call("logger_plugin", StandardMethodCodec.INSTANCE, "write_log", Arrays.asList("first", "second"));
        dart.call("logger_plugin", StandardMethodCodec.INSTANCE, "write_log", Arrays.asList("third"));

        File file = new File(app.getFilesDir(), "logs/f_flutter.log");
        // Two calls give three lines in call order, each ending in a newline, with nothing else in
        // the file.
        assertEquals("first\nsecond\nthird\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        LoggerFactory.init(app, LoggerConfig.builder().build());
    }
}
