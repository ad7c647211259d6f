/*
 * Checks that a group animator drives its alpha and translate children together over one shared
 * duration, using Robolectric's paused main looper as the clock. The test captures what the
 * animation sets through a property listener, then starts it from a point. It advances the looper
 * and draws a frame, checking the halfway values. It then advances past the end, draws again, and
 * checks the final values, that the animation has stopped, and the order of the start and finish
 * callbacks.
 */
package app.map.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.didi.map.core.animation.MapAnimation;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupAnimatorTest {

    /** Frames as an overlay draws them: alpha and position move together and the callback ends it. */
    @Test
    public void groupMovesAndFadesOverItsDuration() {
        // Single-element arrays let the anonymous listener write values that the test method can
        // read back.
        final float[] alpha = new float[1];
        final int[] position = new int[2];
        final List<String> events = new ArrayList<>();
        GroupAnimator group = new GroupAnimator(true);
        group.addChild(new AlphaAnimator(0f, 1f));
        group.addChild(new TranslateAnimator(new LatLng(40.0, 117.0)));
        // With 1000 ms, the frame drawn after 500 ms sits halfway: alpha 0.5, and latitude halfway
        // from 39000000 to 40000000, which is 39500000.
        group.setDuration(1000);
        group.setCallback(new BaseAnimator.AnimationCallback() {
            @Override
            public void onAnimationStart() {
                events.add("start");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        // Only alpha and position are recorded, because the children in this group change only
        // those two properties.
        group.animation.setAnimationProperty(new MapAnimation.SetAnimatePropertyListener() {
            @Override public void setAlpha(float a) { alpha[0] = a; }
            @Override public void setScale(float x, float y) { }
            @Override public void setRotate(float d, float x, float y, float z) { }
            @Override public void setRatio(float r) { }
            @Override public void setPosition(int lat, int lng) { position[0] = lat; position[1] = lng; }
        });

        // The start point is scaled by 1e6, so the LatLng target 40.0 is checked as 40000000.
        assertTrue(group.animation.startAnimation(new GeoPoint(39000000, 116000000), null));
        // Advancing the clock alone changes nothing; the values are only pushed to the listener
        // when drawAnimation runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        group.animation.drawAnimation();
        assertEquals(0.5f, alpha[0], 0.01f);
        assertEquals(39500000, position[0], 10000);
        assertEquals(116500000, position[1], 10000);
        assertTrue(group.animation.isRunning());

        // This brings the total to 1100 ms, past the 1000 ms duration, so the frame holds the end
        // values and the animation reports it is no longer running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        group.animation.drawAnimation();
        assertEquals(1f, alpha[0], 0f);
        assertEquals(40000000, position[0]);
        assertFalse(group.animation.isRunning());
        assertEquals(2, events.size());
        assertEquals("finish", events.get(1));
    }
}
