/*
 * Base for the marker animations. It holds a duration starting at 0, an interpolator starting at
 * null, and a type tag. Each subclass here sets the type in its constructor; the base default is
 * ALPHA.
 */
package app.marker.animation;

import android.view.animation.Interpolator;

public abstract class Animation2 {
	public enum AnimationType {
		SET, //组合动画
		ALPHA, //透明度动画
		ROTATE, //旋转动画
		SCALE, //缩放动画
		TRANSLATE, //位移动画
		EMERGE
	}

	public long duration = 0; //动画的执行过程时长
	public Interpolator interpolator; //插值

	public AnimationType type = AnimationType.ALPHA; //动画类型

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public Interpolator getInterpolator() {
		return this.interpolator;
	}

	public AnimationType getType() {
		return type;
	}


}
