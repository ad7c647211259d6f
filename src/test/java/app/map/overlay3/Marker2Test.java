/*
 * Checks that Marker2.getScale returns the scale from its options and not the alpha: scale (2, 2)
 * with alpha 0.5 must read back as 2.
 */
package app.map.overlay3;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Marker2Test {

    /** getScale reports the scale that was set, not the alpha. */
    @Test
    public void scaleIsReadBackAsSet() {
        MarkerOptions2 options = new MarkerOptions2().setScale(new PointF(2f, 2f)).setAlpha(0.5f);
        assertEquals(2f, new Marker2(options, null, "m").getScale(), 0f);
    }
}
