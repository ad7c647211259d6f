/*
 * Declares speed and distance readings taken from a Context.
 */
package app.framework;

import android.content.Context;

public interface MotionInfo{
    double getSpeed(Context context);
    double getDistance(Context context);
}
