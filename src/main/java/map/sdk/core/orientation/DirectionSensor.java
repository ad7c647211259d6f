/*
 * Turns orientation sensor readings into a steadier heading and delivers it to registered
 * DirectionListener objects. One shared instance, kept in a static field, listens both to the
 * sensor and, as an OrientationEventListener, to the device's rotation angle. The sensor is
 * registered when the first distinct listener is added and released when the last is removed or
 * destroy runs. Each reading is dropped when its azimuth is zero, only recorded when it jumps over
 * 30 degrees, and otherwise averaged with the previous value, rotated by the device angle in
 * landscape, then delivered.
 */
package map.sdk.core.orientation;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 方向感測器, 依螢幕方向修正後通知所有監聽者
 */
public class DirectionSensor extends OrientationEventListener implements SensorEventListener {
    public static DirectionSensor instance;
    public int orientation;
    /**
     * Holds the previous smoothed or recorded azimuth; because it starts at 0, a first reading
     * above 30 degrees is only recorded.
     */
    public float lastAzimuth;
    public List<DirectionListener> listeners = new ArrayList<>();
    public Context context = null;

    public DirectionSensor(Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.context = context;
    }

    /**
     * The first caller's context is kept until destroy; contexts passed on later calls are ignored.
     */
    public static DirectionSensor getInstance(Context context) {
        // A null context marks an instance that destroy has run on, so it is replaced rather than
        // reused.
        if (instance == null || instance.context == null) {
            instance = new DirectionSensor(context);
        }
        return instance;
    }

    public void destroy() {
        // Listeners are cleared first, so a later addListener starts the count at one again;
        // unregistering happens only when an orientation sensor exists, matching how addListener
        // registered it.
        listeners.clear();
        try {
            disable();
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (!sensorManager.getSensorList(Sensor.TYPE_ORIENTATION).isEmpty()) {
                sensorManager.unregisterListener(this);
            }
        } catch (Exception ignored) {}
        context = null;
    }

    public void addListener(DirectionListener listener) {
        // The contains check stops duplicates, so the size reaches 1 only for the first distinct
        // listener and registration happens once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            // 第一個監聽者加入時才開始註冊感測器
            if (listeners.size() == 1) {
                try {
                    enable();
                    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                    List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
                    if (!sensorList.isEmpty()) {
                        sensorManager.registerListener(this, sensorList.get(0), SensorManager.SENSOR_DELAY_UI);
                    }
                } catch (Exception ignored) {}
            }
        }
    }

    public void removeListener(DirectionListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
            // 沒有監聽者時停止感測器
            if (listeners.isEmpty()) {
                try {
                    disable();
                    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                    if (!sensorManager.getSensorList(Sensor.TYPE_ORIENTATION).isEmpty()) {
                        sensorManager.unregisterListener(this);
                    }
                } catch (Exception ignored) {}
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    @Override
    public void onOrientationChanged(int newOrientation) {
        // Negative values, such as OrientationEventListener.ORIENTATION_UNKNOWN when the device
        // lies flat, are ignored so the last valid angle is kept.
        if (newOrientation >= 0) {
            orientation = newOrientation;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float[] values = event.values;
            int isLandscape = 0;
            float azimuth = values[0];
            float pitch = values[1];
            float roll = values[2];
            if (azimuth == 0.0F) {
                return;
            }
            // 變化過大時只記錄, 不通知
            if (Math.abs(lastAzimuth - azimuth) > 30.0F) {
                lastAzimuth = azimuth;
                return;
            }
            // Example: a last value of 100 and a new one of 110 give 105, which is stored and
            // used. With 100 then 140, the branch above stores 140 and the next reading is
            // compared to that. Readings that cross north, such as 358 then 3, differ by 355 and
            // count as a jump.
            float smoothed = (azimuth + lastAzimuth) / 2.0F;
            lastAzimuth = smoothed;
            try {
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    isLandscape = 1;
                }
            } catch (Exception ignored) {}
            int currentOrientation = orientation;
            try {
                // Offsets apply only while the configuration is landscape: angles in (45,135] add
                // 270, (135,225] add 180, (225,315) add 90, and any other angle leaves the value
                // unchanged. Example: a smoothed value of 100 at angle 90 gives (100+270)%360 =
                // 10.
                if (isLandscape == 1) {
                    float offset;
                    if (currentOrientation > 45 && currentOrientation <= 135) {
                        offset = 270.0F;
                        smoothed = (smoothed + offset) % 360.0F;
                    } else if (currentOrientation > 135 && currentOrientation <= 225) {
                        offset = 180.0F;
                        smoothed = (smoothed + offset) % 360.0F;
                    } else if (currentOrientation > 225 && currentOrientation < 315) {
                        offset = 90.0F;
                        smoothed = (smoothed + offset) % 360.0F;
                    }
                }
                // Iterating over a copy lets a listener add or remove listeners during its
                // callback without disturbing this loop; null entries are skipped.
                List<DirectionListener> list = new ArrayList<>();
                list.addAll(listeners);
                for (DirectionListener listener : list) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onDirectionChanged(smoothed, pitch, roll);
                }
            } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException ignored) {}
        }
    }
}
