/*
 * Sends a touch from the Dart side through the touch-bridge plugin's channel and checks that it is
 * rebuilt as a MotionEvent on whichever view is the current target. The view subclass copies each
 * dispatched event with MotionEvent.obtain, so the copy stays readable after dispatch. The target
 * is held on the plugin's companion, which makes it shared state: the test clears it first, sets
 * it, and clears it again at the end so no later test inherits a target.
 */
package app.plugin.touchbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.StandardMethodCodec;
import plugin.support.PluginRegistrar;
import testsupport.DartSide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TouchEventBridgePluginTest {
    @Test
    @Config(qualifiers = "xhdpi")
    public void touchBecomesAMotionEventOnTheTargetViewInPixels() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        PluginRegistrar.registerWith(engine);
        DartSide dart = new DartSide(engine);
        List<MotionEvent> seen = new ArrayList<>();
        View view = new View(activity) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                seen.add(MotionEvent.obtain(event));
                return true;
            }
        };
        // The list mirrors a serialized touch: down time 100, event time 120, action DOWN, one
        // pointer, its property pair (id 0, finger), and its coordinate list whose last two
        // values, 10.0 and 20.0, become the x and y checked below.
        List<Object> touch = Arrays.asList(100, 120L, MotionEvent.ACTION_DOWN, 1,
                Collections.singletonList(Arrays.asList(0, MotionEvent.TOOL_TYPE_FINGER)),
                Collections.singletonList(Arrays.asList(0.0, 1.0, 0.5, 0.0, 0.0, 0.0, 0.0, 10.0, 20.0)),
                0, 0, 1.0, 1.0, 0, 0, 0, 0);

        TouchEventBridgePlugin.Companion.clearTargetView(view);
        // With no target set the call answers null and nothing is dispatched.
        assertNull(dart.call(TouchEventBridgePlugin.channelName, StandardMethodCodec.INSTANCE, "touch", touch));
        assertEquals(0, seen.size());

        TouchEventBridgePlugin.Companion.setTargetView(view);
        dart.call(TouchEventBridgePlugin.channelName, StandardMethodCodec.INSTANCE, "touch", touch);
        assertEquals(1, seen.size());
        assertEquals(MotionEvent.ACTION_DOWN, seen.get(0).getAction());
        // 10.0 and 20.0 logical units times density 2 give 20 and 40 pixels.
        assertEquals(20.0f, seen.get(0).getX(), 0.001);
        assertEquals(40.0f, seen.get(0).getY(), 0.001);
        // The event time passes through unchanged as 120.
        assertEquals(120L, seen.get(0).getEventTime());
        assertEquals("Android " + android.os.Build.VERSION.RELEASE,
                dart.call(TouchEventBridgePlugin.channelName, StandardMethodCodec.INSTANCE, "getPlatformVersion", null));
        TouchEventBridgePlugin.Companion.clearTargetView(view);
    }
}
