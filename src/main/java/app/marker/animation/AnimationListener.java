/*
 * Callback pair, without arguments, for when an animation starts and when it ends.
 */
package app.marker.animation;

public interface AnimationListener {

	public void onAnimationStart();

	public void onAnimationEnd();
}
