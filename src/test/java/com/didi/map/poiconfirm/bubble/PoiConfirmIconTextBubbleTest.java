/*
 * Builds PoiConfirmIconTextBubble through ViewFactory inside a given FrameLayout and sets only the
 * top line and its colour. After show, it checks the layout holds exactly the one bubble view,
 * with the text and colour applied and the bottom line hidden.
 */
package com.didi.map.poiconfirm.bubble;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.didi.map.poiconfirm.R;

import poi.adsorb.view.ViewFactory;

@RunWith(RobolectricTestRunner.class)
public class PoiConfirmIconTextBubbleTest {

    /** The drop-off bubble as the confirm page shows it: built on the pin's bubble layout, one line only. */
    @Test
    public void dropOffBubbleShowsOnThePinWithItsFilledLine() {
        FrameLayout bubbleLayout = new FrameLayout(RuntimeEnvironment.getApplication());
        PoiConfirmIconTextBubble bubble = ViewFactory.createView(PoiConfirmIconTextBubble.class, bubbleLayout);
        // The colour string is read as #AARRGGBB, so "#FF0000FF" becomes the int 0xFF0000FF.
        bubble.setTopContent("Gate 3").setTopContentColor("#FF0000FF");
        bubble.show();

        assertEquals(1, bubbleLayout.getChildCount());
        TextView top = (TextView) bubbleLayout.findViewById(R.id.poi_confirm_bubble_top_content);
        assertEquals("Gate 3", top.getText().toString());
        assertEquals(0xFF0000FF, top.getCurrentTextColor());
        // Only the top content was set, so the bottom content view is GONE and the bubble shows
        // one line.
        assertEquals(View.GONE, bubbleLayout.findViewById(R.id.poi_confirm_bubble_bottom_content).getVisibility());
    }
}
