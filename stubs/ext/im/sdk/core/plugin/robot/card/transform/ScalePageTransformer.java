// Stand-in for the IM SDK's robot-card page transformer: cards away from the centre shrink.
package ext.im.sdk.core.plugin.robot.card.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.8f;
    public final ViewPager viewPager;

    public ScalePageTransformer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position - pagePadding(page)));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }

    /** The pager's left padding shifts the centred page's position by this much. */
    private float pagePadding(View page) {
        int width = page.getWidth();
        return width == 0 ? 0f : (float) viewPager.getPaddingLeft() / width;
    }
}
