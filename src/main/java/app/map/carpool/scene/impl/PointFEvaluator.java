/*
 * Linearly interpolates between two PointF values for Android animators and returns a new point
 * each frame; values that are not PointF fail the cast.
 */
package app.map.carpool.scene.impl;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class PointFEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        PointF startPoint = (PointF)startValue;
        PointF endPoint = (PointF)endValue;
        // For start (0,0), end (0,-80) and fraction 0.25, x stays 0 and y becomes -20.
        float x = startPoint.x + fraction * (endPoint.x - startPoint.x);
        float y = startPoint.y + fraction * (endPoint.y - startPoint.y);
        return new PointF(x, y);
    }
}
