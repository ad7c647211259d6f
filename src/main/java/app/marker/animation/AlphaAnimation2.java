/*
 * Fade animation from fromAlpha to toAlpha; the constructor tags it ALPHA and stores both values
 * unchecked, with duration and interpolator inherited.
 */
package app.marker.animation;

public class AlphaAnimation2 extends Animation2 {
	public float fromAlpha = 0; //动画开始时的透明度
	public float toAlpha = 0;//动画结束时的透明度

	public AlphaAnimation2(float fromAlpha, float toAlpha) {
		super();
		this.type = AnimationType.ALPHA;
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
	}

	public float getFromAlpha() {
		return fromAlpha;
	}

	public float getToAlpha() {
		return toAlpha;
	}

}
