/*
 * Holds one map tile's bitmap and on-screen state. Tiles are identified only by zoom, x and y, so
 * equal tiles can be found in hash collections. Giving a tile a bitmap starts a 250 ms alpha
 * animation from 0 to 1, and propertyListener writes its progress into alpha. release stops that
 * animation and drops the bitmap and listener.
 */
package app.map.overlay2;

import android.graphics.Bitmap;

import com.didi.map.core.animation.MapAlphaAnimation;
import com.didi.map.core.animation.MapAnimation;
import com.didi.map.core.point.DoublePoint;

public class TileOverlay2 {
    public DoublePoint position;
    public DoublePoint anchor;
    public final int zoom;
    public final int x;
    public final int y;
    public float alpha = 0.0f;
    public FadeCallback listener;
    public MapAlphaAnimation fadeAnimation;
    /**
     * Only setAlpha is acted on; the other animation properties are ignored.
     */
    public MapAnimation.SetAnimatePropertyListener propertyListener =
            new MapAnimation.SetAnimatePropertyListener() {
                @Override
                public void setAlpha(float alpha) {
                    TileOverlay2.this.alpha = alpha;
                }

                @Override
                public void setPosition(int x, int y) {

                }

                @Override
                public void setRatio(float ratio) {

                }

                @Override
                public void setRotate(float oldRotate, float newRotate, float x, float y) {

                }

                @Override
                public void setScale(float oldScale, float newScale) {

                }
            };
    public volatile boolean animating = false;
    public boolean visible = true;
    public Bitmap bitmap = null;

    public TileOverlay2(int zoom, int x, int y) {
        this.zoom = zoom;
        this.x = x;
        this.y = y;
    }

    public DoublePoint getPosition() {
        return position;
    }

    public void fadeIn(float startAlpha, FadeCallback listener) {
        this.listener = listener;
        animating = true;
        // alpha holds startAlpha until the animation's first setAlpha call.
        alpha = startAlpha;
        fadeAnimation = new MapAlphaAnimation(startAlpha, 1f);
        fadeAnimation.setAnimationProperty(propertyListener);
        fadeAnimation.setDuration(250);
        fadeAnimation.startAnimation(null, null);
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        this.bitmap = bitmap;
        // Each non-null bitmap restarts the fade from fully transparent and replaces the stored
        // animation object.
        fadeIn(0.0f, null);
    }

    public void setPosition(DoublePoint position) {
        this.position = position;
    }

    public DoublePoint getAnchor() {
        return anchor;
    }

    public void setAnchor(DoublePoint anchor) {
        this.anchor = anchor;
    }

    public int getZoom() {
        return zoom;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void release() {
        // Does nothing when no bitmap is set, even if a fade listener is stored.
        if (bitmap != null) {
            if (fadeAnimation != null) {
                fadeAnimation.stopAnimation();
                fadeAnimation = null;
            }
            bitmap = null;
            listener = null;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals; zoom 10, x 3 and y 4 give 70 + 33 + 52 = 155.
        return zoom * 7 + x * 11 + y * 13;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Position, anchor, bitmap and alpha play no part in equality.
        if (!(o instanceof TileOverlay2)) {
            return false;
        }

        TileOverlay2 other = (TileOverlay2) o;

        return zoom == other.zoom && x == other.x && y == other.y;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(24);

        sb.append(zoom).append("-");
        sb.append(x).append("-");
        // The output ends with a dash, for example "10-3-4-".
        sb.append(y).append("-");

        return sb.toString();
    }
}
