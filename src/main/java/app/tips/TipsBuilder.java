/*
 * Sets up a TipsView fluently: the constructor creates the view for the given activity, and each
 * setter forwards one option to it and returns this, so calls can be chained. getTipsView hands
 * back the configured view.
 */
package app.tips;

import android.app.Activity;
import android.view.View;

import com.didi.sdk.view.tips.TipsView;

public class TipsBuilder {
    public TipsView tipsView;

    public TipsBuilder(Activity activity) {
		tipsView = new TipsView(activity);
    }

    public TipsView getTipsView() {
		return tipsView;
    }

    /**
     * Sets both the show-once flag and its id in a single step.
     */
    public TipsBuilder setOneTimeId(int id) {
		tipsView.setDisplayOneTime(true);
		tipsView.setDisplayOneTimeID(id);
		return this;
    }

    public TipsBuilder setShowView(View view) {
		tipsView.setShowView(view);
		return this;
    }

	/**
	 * The arguments are passed to the view unchanged and in the same order.
	 */
	public TipsBuilder setShowViewPosition(View gestureGuider, int position, int outX, int outY) {
		tipsView.setShowViewPosition(gestureGuider,position,outX,outY);
		return this;
	}




    public TipsBuilder setButtonText(String text) {
		this.tipsView.setButtonText(text);
		return this;
    }

    public TipsBuilder setBackgroundColor(int color) {
		tipsView.setBackground_color(color);
		return this;
    }

    public TipsBuilder setTarget(View target) {
		tipsView.setTarget(target);
		return this;
    }

    public TipsBuilder setDescription(String description) {
		tipsView.setDescription(description);
		return this;
    }

    public TipsBuilder setCircleColor(int color) {
		tipsView.setCircleColor(color);
		return this;
    }

    public TipsBuilder setTitle(String title) {
		tipsView.setTitle(title);
		return this;
    }

    public TipsBuilder setDelay(int delay) {
		tipsView.setDelay(delay);
		return this;
    }

    public TipsBuilder setDescriptionColor(int color) {
		tipsView.setDescription_color(color);
		return this;
    }

    public TipsBuilder setTitleColor(int color) {
		tipsView.setTitle_color(color);
		return this;
    }
}
