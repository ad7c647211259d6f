/*
 * Counts accelerometer readings whose value on any single axis exceeds 30 in magnitude, and calls
 * the listener once four such readings have built up, then restarts the count. startListening and
 * stopListening register and unregister this object with the sensor service, which is taken from
 * the application context; with a null context both do nothing.
 */
package e.g.p.l.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {

    /**
     * Compared per axis against raw accelerometer values in m/s², which include gravity; one axis
     * over the limit is enough.
     */
    public static final int SHAKE_THRESHOLD = 30;
    /**
     * Never decays with time, so four strong readings spread over any interval count as a shake;
     * reaching 4 resets it to 0 just before onShake.
     */
    public int shakeCount = 0;

    public SensorManager sensorManager = null;
    public ShakeListener listener = null;

    public ShakeDetector(Context ctx) {
        if (ctx != null) {
            sensorManager = (SensorManager) ctx.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        }
    }

    public void startListening() {
        if (sensorManager != null) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    public void stopListening() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public interface ShakeListener {
        void onShake();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        Sensor mySensor = event.sensor;

        int shakeSensor = Sensor.TYPE_ACCELEROMETER;

        float[] sensorValue = event.values;

        if (mySensor.getType() == shakeSensor) {
            if (Math.abs(sensorValue[ 0 ]) > SHAKE_THRESHOLD || Math.abs(sensorValue[ 1 ]) > SHAKE_THRESHOLD || Math.abs(sensorValue[ 2 ]) > SHAKE_THRESHOLD) {
                shakeCount++;
                System.out.println("sensor value ==  " + sensorValue[ 0 ] + " " + sensorValue[ 1 ] + " " + sensorValue[ 2 ]);

                // With no listener set, the count keeps growing past 4, so once a listener is set
                // the very next strong reading fires it.
                if (listener != null && shakeCount >= 4) {
                    shakeCount = 0;
                    listener.onShake();
                }
            }
        }
    }
}
