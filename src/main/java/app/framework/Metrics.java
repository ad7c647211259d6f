/*
 * Declares device readings taken from a Context: battery, free storage, brightness, uptime, volume
 * and scale.
 */
package app.framework;

import android.content.Context;

public interface Metrics {
    double getBatteryLevel(Context context);
    double getStorageFree(Context context);
    float getBrightness(Context context);
    long getUptime(Context context);
    float getVolume(Context context);
    float getScale(Context context);
}
