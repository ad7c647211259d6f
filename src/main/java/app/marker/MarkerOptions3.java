/*
 * Mutable builder for marker settings. Setters store values and return this for chaining, getters
 * return the stored field, and no method checks ranges or nulls. Animation switches are not kept
 * here but in the nested MarkerOptions2: setAnimationEnabled and setAnimationReversed write its
 * flags, and isAnimationRunning reads one back. getStyle turns the flat flag into a rotation mode.
 */
package app.marker;

import com.didi.common.map.model.LatLng;

import app.map.overlay.OverlayOptions;

public final class MarkerOptions3 extends OverlayOptions {
	
	/**
	 * Marker默认的海拔高度
	 */
	public static final float DEFAULT_ELEVATION = 20f;
	
	/**
	 * Null until setPosition is called; there is no default location.
	 */
	public LatLng	 position;
	/**
	 * Each instance gets its own default from BitmapDescriptorFactory2.createDefault, so
	 * getAnimation is non-null even if setAnimation is never called.
	 */
	public BitmapDescriptor2 animation = BitmapDescriptorFactory2.createDefault();
	/**
	 * Changed in place by setAnimationEnabled and setAnimationReversed; setAnimationConfig
	 * replaces it and so discards those earlier settings, and a null config makes those calls
	 * throw.
	 */
	public MarkerOptions2 animationConfig = new MarkerOptions2();
	public BitmapDescriptor2 icon;
	/**
	 * Starts at 1, not 0; only setType and getType touch it here.
	 */
	public int type = 1;
	public String title;
	public String snippet;
	public boolean draggable;
	public boolean flat;
	public boolean infoWindowShown;
	public float anchorU = 0.5f; //	水平方向上的Anchor
	public float anchorV = 1.0f; //	垂直方向上的Anchor

	/**
	 * Read by both isVisible3 and isEnabled, so the two always return the same value.
	 */
	public boolean visible3;

	public float rotation;
	public float alpha;
	public boolean clickable2;
	public int offsetX;
	public int offsetY;
	public boolean ignoreCollision;
	public boolean pinned;
	public int imageQuality;
	
	public float elevation;
	
	/**
	 * Fields not set here keep Java defaults: false for draggable, flat and infoWindowShown, null
	 * for title, snippet, icon and position, and 0 for imageQuality. alpha starts at 1.0 and
	 * elevation at DEFAULT_ELEVATION.
	 */
	public MarkerOptions3() {
		this.clickable2 = false;
		
		this.anchorU = 0.5f;
		this.anchorV = 1.0f;
		this.visible3 = true;
		this.rotation = 0.0f;
		this.alpha = 1.0f;
		this.offsetX = 0;
		this.offsetY = 0;
		this.ignoreCollision = false;
		this.pinned = false;
		
		this.elevation = DEFAULT_ELEVATION;
	}

	public MarkerOptions3 setAlpha(float alpha) {
		this.alpha = alpha;
		return this;
	}
	
	/**
	 * Stored as given; nothing limits the values to 0..1.
	 */
	public MarkerOptions3 setAnchor(float anchorU, float anchorV) {
		this.anchorU = anchorU;
		this.anchorV = anchorV;
		return this;
	}
	

    /**
     * Sets both offsets in one call; setOffsetX and setOffsetY each change one.
     */
    public MarkerOptions3 setOffset(int offsetX, int offsetY) {
    	this.offsetX = offsetX;
    	this.offsetY = offsetY;
        return this;
    }

	public MarkerOptions3 setPosition(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions3 setAnimation(BitmapDescriptor2 animation) {
		this.animation = animation;
		return this;
	}

	public MarkerOptions3 setAnimationConfig(MarkerOptions2 animationConfig) {
		this.animationConfig = animationConfig;
		return this;
	}

	public MarkerOptions3 setIcon(BitmapDescriptor2 icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions3 setSnippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions3 setRotation(float rotation) {
		this.rotation = rotation;
		return this;
	}

	public MarkerOptions3 setOffsetX(int offsetX) {
		this.offsetX = offsetX;
		return this;
	}

	public MarkerOptions3 setTitle(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions3 setElevation(float elevation) {
		this.elevation = elevation;
		return this;
	}

	public MarkerOptions3 setOffsetY(int offsetY) {
		this.offsetY = offsetY;
		return this;
	}

	public MarkerOptions3 setFlat(boolean flat) {
		this.flat = flat;
		return this;
	}

	public float getAlpha() {
		return this.alpha;
	}
	
	public MarkerOptions3 setIgnoreCollision(boolean ignoreCollision) {
		this.ignoreCollision = ignoreCollision;
		return this;
	}
	
	public float getAnchorU() {
		return anchorU;
	}

	/**
	 * The ImageQuality level at which the icon bitmap is kept.
	 */
	public MarkerOptions3 setImageQuality(int imageQuality) {
		this.imageQuality = imageQuality;
		return this;
	}

	public MarkerOptions3 setPinned(boolean pinned) {
		this.pinned = pinned;
		return this;
	}
	
	public float getAnchorV() {
		return anchorV;
	}

	public MarkerOptions3 setDraggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}
	
	public int getOffsetX() {
		return this.offsetX;
	}

	public MarkerOptions3 setClickable2(boolean clickable2) {
		this.clickable2 = clickable2;
		return this;
	}
	
	public int getOffsetY() {
		return this.offsetY;
	}
	
	public MarkerOptions3 setVisible3(boolean visible) {
		this.visible3 = visible;
		return this;
	}

	public MarkerOptions3 setInfoWindowShown(boolean infoWindowShown) {
		this.infoWindowShown = infoWindowShown;
		return this;
	}

	/**
	 * @return infoWindowShown
	 */
	public boolean isInfoWindowShown() {
		return this.infoWindowShown;
	}
	
	/**
	 * @return icon
	 */
	public BitmapDescriptor2 getIcon() {
		return icon;
	}

	/**
	 * Stored as animationConfig's draggable flag, which isAnimationRunning reads back, so that
	 * method reports the last value set here or whatever the config already held.
	 */
	public MarkerOptions3 setAnimationEnabled(boolean enabled) {
		animationConfig.setDraggable(enabled);
		return this;
	}
	
	/**
	 * @return animation
	 */
	public BitmapDescriptor2 getAnimation() {
		return animation;
	}

	/**
	 * Stored as animationConfig's visible2 flag.
	 */
	public MarkerOptions3 setAnimationReversed(boolean reversed) {
		animationConfig.setVisible2(reversed);
		return this;
	}
	
	/**
	 * @return animationConfig
	 */
	public MarkerOptions2 getAnimationConfig() {
		return animationConfig;
	}
	
	/**
	 * @return position
	 */
	public LatLng getPosition() {
		return position;
	}
	
	public float getRotation() {
		return rotation;
	}
	
	public float getElevation() {
		return elevation;
	}
	
	/**
	 * @return snippet
	 */
	public String getSnippet() {
		return snippet;
	}
	
	/**
	 * @return title
	 */
	public String getTitle() {
		return title;
	}
	
	public MarkerOptions3 setType(int type) {
		this.type = type;
		return this;
	}

	/**
	 * @return type
	 */
	public int getType() {
		return type;
	}
	
	/** How the marker turns: with the map when flat, else facing the screen. */
	public Style getStyle() {
		// Builds a new Style on each call: flat true gives ROTATE_WITH_MAP (1), false gives
		// ROTATE_WITH_SCREEN (0).
		return new Style(flat ? Style.ROTATE_WITH_MAP : Style.ROTATE_WITH_SCREEN);
	}

	/**
	 * Immutable holder of one rotate mode; its constructor accepts any int, not only the two
	 * constants.
	 */
	public static final class Style {
		public static final int ROTATE_WITH_SCREEN = 0;
		public static final int ROTATE_WITH_MAP = 1;

		private final int rotateMode;

		public Style(int rotateMode) {
			this.rotateMode = rotateMode;
		}

		public int getRotateMode() {
			return rotateMode;
		}
	}

	public boolean isFlat() {
		return flat;
	}

	/**
	 * Same flag as isVisible3.
	 */
	public boolean isEnabled() {
		return visible3;
	}

	/**
	 * @return the ignoreCollision
	 */
	public boolean isIgnoreCollision() {
		return ignoreCollision;
	}

	/**
	 * @return the pinned
	 */
	public boolean isPinned() {
		return pinned;
	}

	/**
	 * @return the draggable
	 */
	public boolean isDraggable() {
		return draggable;
	}

	/**
	 * @return the clickable2
	 */
	public boolean isClickable2() {
		return clickable2;
	}

	/**
	 * @return the visible3
	 */
	public boolean isVisible3() {
		return visible3;
	}

	/**
	 * @return whether animation is running
	 */
	public boolean isAnimationRunning() {
		return animationConfig.isDraggable();
	}

}
