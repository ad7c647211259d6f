/*
 * Scale animation tagged SCALE that stores separate start and end factors for X and Y as given,
 * with no checks; duration and interpolator come from Animation2.
 */
package app.marker.animation;

public class ScaleAnimation2 extends Animation2{
	public float fromX = 0; //起始X方向的缩放值
	public float fromY = 0; //起始Y方向的缩放值
	public float toX = 0; //最终X方向的缩放值
	public float toY = 0; //最终Y方向的缩放值

	public ScaleAnimation2(float fromX, float fromY, float toX, float toY) {
		this.type = AnimationType.SCALE;
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
	}

	public float getFromX() {
		return fromX;
	}

	public float getToX() {
		return toX;
	}

	public float getFromY() {
		return fromY;
	}

	public float getToY() {
		return toY;
	}

}
