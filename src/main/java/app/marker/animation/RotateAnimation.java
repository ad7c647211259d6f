/*
 * Rotation from startAngle to endAngle around a pivot given by three coordinates. The constructor
 * tags it ROTATE and stores every value as given, with no unit conversion or range check. Duration
 * and interpolator come from Animation2.
 */
package app.marker.animation;

public class RotateAnimation extends Animation2 {

	public float startAngle; //起始的旋转角度
	public float endAngle; //最终的旋转角度
	public float pivotX; //旋转中心X轴坐标
	public float pivotY; //旋转中心Y轴坐标
	public float pivotZ; //旋转中心Z轴坐标

	public RotateAnimation(float startAngle, float endAngle, float pivotX, float pivotY, float pivotZ) {
		super();
		this.type = AnimationType.ROTATE;
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.pivotZ = pivotZ;
	}

	public float getStartAngle() {
		return startAngle;
	}

	public float getPivotX() {
		return pivotX;
	}

	public float getPivotY() {
		return pivotY;
	}

	public float getPivotZ() {
		return pivotZ;
	}

	public float getEndAngle() {
		return endAngle;
	}


}
