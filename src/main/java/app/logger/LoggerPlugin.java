/*
 * Flutter method-channel plugin on "logger_plugin" that passes batches of log lines sent from Dart
 * to a Logger from LoggerFactory. initChannel sets up the channel through the base class and then
 * creates that Logger, so logWriter stays null until initChannel has run. Only "write_log" is
 * handled; any other method is answered as not implemented.
 */
package app.logger;

import androidx.annotation.NonNull;

import app.log.Logger;
import app.log.LoggerFactory;

import app.flutter.base.FlutterPluginBase;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.ArrayList;

public class LoggerPlugin extends FlutterPluginBase {

    public static final String CHANNEL_NAME = "logger_plugin";

    public static final String METHOD_WRITE_LOG = "write_log";

    public Logger logWriter;

    public static void register(PluginRegistry.Registrar registrar) {
        final LoggerPlugin instance = new LoggerPlugin();
        instance.attachToRegistrar(registrar);
    }

    @Override
    public void initChannel(BinaryMessenger messenger) {
        super.initChannel(messenger);
        // 创建日志记录器
        logWriter = LoggerFactory.create("f", "flutter");
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public MethodCodec getMethodCodec() {
        return StandardMethodCodec.INSTANCE;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            // 写日志是个批量的动作
            case METHOD_WRITE_LOG: {
                // Replies before writing, so the Dart caller does not wait for the writes to
                // finish.
                result.success(null);
                // Expects the standard codec to have decoded the arguments as a list of strings.
                ArrayList<String> logs = (ArrayList<String>) call.arguments;
                for (String log : logs) {
                    // Each entry becomes its own write with a newline appended and is encoded in
                    // the platform default charset; for example, "a" and "b" become "a\n" and
                    // "b\n".
                    logWriter.write((log + "\n").getBytes());
                }
                break;
            }
            default:
                result.notImplemented();
        }
    }

}
