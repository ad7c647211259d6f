/*
 * Builds a two-sided bubble into an empty frame layout, with its three texts set in one chain. It
 * checks that show() adds a single child whose left-first, left-second and right text views carry
 * those texts.
 */
package map.bubble;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.didi.sdk.map.didimapbusiness.R;

@RunWith(RobolectricTestRunner.class)
public class TwoSidesBubbleTest {

    @Test
    public void showPutsTheTextsInTheContainer() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        new TwoSidesBubble(container).setFirstText("3").setSecondText("min").setRightText("Pick up here").show();
        // show() must add exactly one child, not one per text.
        assertEquals(1, container.getChildCount());
        assertEquals("3", ((TextView) container.findViewById(R.id.tv_left_first)).getText().toString());
        assertEquals("min", ((TextView) container.findViewById(R.id.tv_left_second)).getText().toString());
        assertEquals("Pick up here", ((TextView) container.findViewById(R.id.tv_right)).getText().toString());
    }
}
