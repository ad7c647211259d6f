/*
 * Shows one animated marker on the GL map by keeping a Marker2 node in step with a MapAnimation.
 * The animation pushes alpha, scale, rotation and position through propertyListener into this
 * object's fields and the node. It reports start and finish through animationListener, which posts
 * startTask and resetTask to the map view's update handler so the user callback runs there. Each
 * draw call advances the animation, keeps asking for renders while it runs, and hands the node's
 * current state to the map's MarkerManager.
 */
package app.map.gl.marker;

import androidx.annotation.NonNull;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.map.animation.BaseAnimator;
import app.map.line.Marker2;
import app.map.line.MarkerOptions2;
import app.map.overlay3.Marker;
import app.map.overlay3.MarkerOptions;
import app.map.render.overlay.MarkerManager;

import com.didi.map.core.animation.MapAnimation;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.overlay.MapOverlayView;

import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

public class AnimatedOverlay extends BaseOverlay {

    /**
     * Shared by all instances so that setBitmap gives each call a distinct icon key, even when two
     * bitmaps return the same hashCode.
     */
    public static AtomicInteger idCounter = new AtomicInteger(0);
    public Marker2 node;
    public Bitmap bitmap = null;
    public boolean bitmapDirty = false;
    /**
     * Empty array used only as a monitor for setBitmap and markBitmapDirty, so the icon key, the
     * size and the dirty flag change together.
     */
    public byte[] bitmapLock = new byte[0];
    public float rotation = 0.0F;
    public String bitmapKey = null;
    public String tag = null;
    public int bitmapWidth = 0;
    public int bitmapHeight = 0;
    public boolean needsRestart = false;
    public GeoPoint startPoint = null;
    public GeoPoint pendingPoint = null;
    public GeoPoint endPoint = null;
    public float alpha = 1.0F;
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public boolean paused = false;
    public boolean released = false;
    public boolean clickable = true;
    public MapOverlayView mapView = null;
    public Marker dataSource = null;
    public MarkerOptions model = null;
    public BaseAnimator.AnimationCallback animationCallback = null;
    public MapAnimation animation = null;
    public boolean fixedSize = false;
    public int offsetX = 0;
    public int offsetY = 0;
    public float anchorX = 0.5F;
    public float anchorY = 0.5F;
    public int touchOffsetX = 0;
    public int touchOffsetY = 0;

    /**
     * Set by the animation's setRotate; nothing here clears it.
     */
    public boolean rotated = false;

    public float rotationX = 0;
    public float rotationY = 0;
    public float rotationZ = -1;

    /**
     * Runs on mapView.updateHandler rather than on the animation's thread, because
     * animationListener.onAnimationStart posts it there.
     */
    public Runnable startTask = new Runnable() {
        @Override
        public void run() {
            if(animationCallback != null) {
                animationCallback.onAnimationStart();
            }

        }
    };
    /**
     * Posted when the animation finishes; it clears rotation before the callback's onFinish, so
     * the marker ends with no rotation.
     */
    public Runnable resetTask = new Runnable() {
        @Override
        public void run() {
            rotation = 0.0F;
            if(animationCallback != null) {
                animationCallback.onFinish();
            }

        }
    };
    public MapAnimation.InnerAnimationListener animationListener = new MapAnimation.InnerAnimationListener() {
        @Override
        public void onAnimationFinish() {
            // onAnimationEnd runs first, on the caller's thread, before the posted reset;
            // subclasses can override it.
            AnimatedOverlay.this.onAnimationEnd();
            AnimatedOverlay.this.mapView.updateHandler.post(AnimatedOverlay.this.resetTask);
        }

        @Override
        public void onAnimationStart() {
            AnimatedOverlay.this.mapView.updateHandler.post(AnimatedOverlay.this.startTask);
        }
    };
    /**
     * Receives each frame's animated values. Alpha and scale go to both the fields and the node,
     * while rotation is only stored here.
     */
    public MapAnimation.SetAnimatePropertyListener propertyListener = new MapAnimation.SetAnimatePropertyListener() {
        @Override
        public void setAlpha(float alpha) {
            AnimatedOverlay.this.alpha = alpha;
            if(node != null) {
                node.setAlpha(alpha);
            }

        }

        @Override
        public void setScale(float scaleX, float scaleY) {
            AnimatedOverlay.this.scaleX = scaleX;
            AnimatedOverlay.this.scaleY = scaleY;
            if(node != null) {
                node.setScale(scaleX, scaleY);
            }

        }

        @Override
        public void setRotate(float degrees, float xAxix, float yAxix, float px) {
            // normalize into [0, 360)
            rotation = degrees;
            // For example, -90 stays -90 after the first modulo, becomes 270 after adding 360, and
            // stays 270; 450 becomes 90, then 450, then 90. Adding 360 lifts Java's negative
            // remainders before the second modulo.
            rotation %= 360;
            rotation += 360;
            rotation %= 360;

            rotationX = xAxix;
            rotationY = yAxix;
            rotationZ = px;
            rotated = true;
        }

        @Override
        public void setRatio(float ratio) {
        }

        @Override
        public void setPosition(int x, int y) {
            // Writes x into the latitude and y into the longitude of startPoint in place, so the
            // point passed to startAnimation changes each frame. Nothing happens when startPoint
            // is null, as after destroy.
            if(AnimatedOverlay.this.startPoint != null) {
                AnimatedOverlay.this.startPoint.setLatitudeE6(x);
                AnimatedOverlay.this.startPoint.setLongitudeE6(y);
                if(AnimatedOverlay.this.node != null) {
                    AnimatedOverlay.this.node.setPosition(AnimatedOverlay.this.startPoint);
                }
            }

        }
    };

    /**
     * Creates a node with default options at once, so a node exists before any model is set.
     */
    public AnimatedOverlay(MapOverlayView mapView) {
        this.mapView = mapView;
        setupDefaults();
    }

    /**
     * Only builds a node when none exists; since the constructor already makes one, model changes
     * reach the node through updateNode.
     */
    private void createNode(MarkerOptions model) {
        if(model != null && this.node == null) {
            MarkerOptions2 options = this.buildOptions(model);
            this.node = new Marker2(options);
        }
    }

    /**
     * Reuses the existing node and replaces its options, keeping the same Marker2 instance.
     */
    private void updateNode(MarkerOptions model) {
        if(model != null) {
            MarkerOptions2 options = this.buildOptions(model);
            if(this.node == null) {
                this.node = new Marker2(options);
            } else {
                this.node.setOptions(options);
            }
        }
    }

    @NonNull
    private MarkerOptions2 buildOptions(@NonNull MarkerOptions model) {
        MarkerOptions2 options = (new MarkerOptions2()).setPosition(model.getAlpha()).setAnchor(this.anchorX, this.anchorY).setFlat(false).setRotation(model.getZIndex()).setDraggable(this.fixedSize).setInfoWindow(true).setRotation(3.4028235E38F).setClickable(model.isAutoScale());
        options.setPinned(model.isHidden());
        options.setClickable(model.isAutoScale());
        return options;
    }

    private void setupDefaults() {
        MarkerOptions2 options = new MarkerOptions2();
        if(this.node == null) {
            this.node = new Marker2(options);
        } else {
            this.node.setOptions(options);
        }

    }

    @Override
    public void release() {
    }

    public void onAnimationEnd() {
    }

    /**
     * Also switches to fixed size and repositions the node with a GeoPoint built from offsetY
     * first and offsetX second. Without a node, only the fields change.
     */
    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        if(this.node != null) {
            this.setFixedSize(true);
            GeoPoint geoPoint = new GeoPoint(this.offsetY, this.offsetX);
            this.node.setPosition(geoPoint);
        }

    }

    public void setBitmap(Bitmap bitmap) {
        synchronized(this.bitmapLock) {
            // For example, a hashCode of 1000 with the counter at 5 gives the key "1005"; the int
            // sum wraps on overflow. A null bitmap throws here.
            this.bitmapKey = "" + (bitmap.hashCode() + idCounter.getAndIncrement());
            if(this.node != null) {
                this.node.setIcons(this.bitmapKey, new Bitmap[]{bitmap});
            }

            this.bitmapWidth = bitmap.getWidth();
            this.bitmapHeight = bitmap.getHeight();
        }
    }

    /**
     * Registers both listeners so the animation reports lifecycle events and property values to
     * this overlay; passing null only clears the field.
     */
    public void setAnimation(MapAnimation anim) {
        this.animation = anim;
        if(this.animation != null) {
            this.animation.setAnimationListener(this.animationListener);
            this.animation.setAnimationProperty(this.propertyListener);
        }

    }

    public void setAnimationCallback(BaseAnimator.AnimationCallback callback) {
        this.animationCallback = callback;
    }

    /**
     * Null is ignored. Copies visibility, rotation and alpha from the model, takes clickability
     * from isAutoScale, then refreshes the node's options.
     */
    public void setModel(MarkerOptions model) {
        if(model != null) {
            this.model = model;
            this.setVisible(model.isVisible());
            this.setRotation(model.getRotation());
            this.setAlpha3(model.getAlpha());
            this.setClickable(model.isAutoScale());
            this.updateNode(model);
        }
    }

    public void markBitmapDirty() {
        synchronized(this.bitmapLock) {
            // The flag is raised only when the bitmap field holds a bitmap that is not recycled.
            if(this.bitmap != null && !this.bitmap.isRecycled()) {
                this.bitmapDirty = true;
            }

        }
    }

    @Override
    public void draw(GL10 gl) {
        // While hidden, every frame resets the node state instead of drawing.
        if(!this.isVisible()) {
            this.reset();
        } else {
            this.createNode(this.model);
            this.drawAnimation(gl);

            MarkerManager manager = this.mapView.getMap().getMarkerManager();
            if(manager != null && this.node != null) {
                // Rotation is truncated to an int, so 270.9 becomes 270. If the marker manager is
                // null, the frame submits nothing.
                manager.putMarker(this.node.getPosition(), this.node.getIcon(), this.node.isDraggable(), this.node.getZIndex(), this.node.isShowing(), this.node.isAvailable(), (int)this.node.getRotation(), this.node.isClickable());
            }

        }
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean hitTest(float x, float y) {
        boolean hit = false;
        // Returns false, without touching the touch offsets, when the overlay is not clickable or
        // has no node.
        if(this.clickable && this.node != null && this.node != null) {
            hit = this.node.hitTest(this.mapView.getMap().getProjection(), x, y);
            Rect bounds = this.node.getBounds2(this.mapView.getMap().getProjection());
            if(hit && bounds != null) {
                // Stores the touch point relative to the top-left of the marker's screen bounds.
                // For example, a tap at (130, 80) on bounds starting at (100, 50) gives (30, 30);
                // -1 marks a miss or missing bounds.
                this.touchOffsetX = (int)x - bounds.left;
                this.touchOffsetY = (int)y - bounds.top;
            } else {
                this.touchOffsetX = this.touchOffsetY = -1;
            }

            return hit;
        } else {
            return hit;
        }
    }

    @Override
    public void reset() {
        this.recycle();
    }

    public void recycle() {
        if(this.node != null) {
            this.node.resetState();
        }

    }

    public void replaceBitmap(Bitmap b) {
        if(b != null) {
            this.setBitmap(b);
            this.markBitmapDirty();
        }

    }

    public void setAlpha3(float alpha) {
        this.alpha = alpha;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public void destroy() {
        // mapView and startPoint are dropped before the node is reset, so setPosition then ignores
        // animation frames.
        this.mapView = null;
        this.startPoint = null;
        this.reset();
    }

    public void setFixedSize(boolean fixedSize) {
        this.fixedSize = fixedSize;
    }

    public boolean startAnimation() {
        // Returns false when no animation is set; otherwise it returns the animation's own result
        // for moving from startPoint to endPoint.
        return this.animation == null?false:this.animation.startAnimation(this.startPoint, this.endPoint);
    }

    public boolean drawAnimation(GL10 gl) {
        if(this.animation != null) {
            this.animation.drawAnimation();
            // Asks for another frame while the animation runs, so it keeps advancing even when
            // nothing else on the map changes.
            if(this.animation.isRunning()) {
                this.mapView.getMap().requestRender();
            }

            // True means an animation exists, whether or not it is running.
            return true;
        } else {
            return false;
        }
    }

    public void scheduleRestart() {
        // Only flags a restart when a pending point exists; nothing here clears the flag.
        if(this.pendingPoint != null) {
            this.needsRestart = true;
        }

    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }
}
