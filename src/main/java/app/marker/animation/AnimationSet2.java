/*
 * Container animation tagged SET. Its children play together when parallel is true or one after
 * another when false. addAnimation rejects null by returning false, and add and clear lock on the
 * set. getAnimations returns the live list itself, so callers see later changes.
 */
package app.marker.animation;

import java.util.ArrayList;

public class AnimationSet2 extends Animation2 {

	public boolean parallel; //true:并行执行 false：顺序执行
	public ArrayList<Animation2> animations = new ArrayList<Animation2>();

	public AnimationSet2(boolean parallel) {
		super();
		this.type = AnimationType.SET;
		this.parallel = parallel;
	}

	public boolean addAnimation(Animation2 ani) {
		if(ani == null)
			return false;

		synchronized (this) {
			animations.add(ani);
		}

		return true;
	}

	public void clearAnimations() {
		synchronized (this) {
			animations.clear();
		}
	}

	public ArrayList<Animation2> getAnimations() {
		return animations;
	}

	public boolean isParallel() {
		return this.parallel;
	}


}
