/*
 * Samples the device environment every 20 seconds and stores each sample as an encoded EnvInfo
 * record through TraceStore. start() creates a Handler on the calling thread and posts
 * regularLoop, then registers a Wi-Fi supplicant receiver, a passive location listener, and light
 * and pressure sensor listeners. Those callbacks only write fields. regularLoop reads the fields,
 * builds the sample and reposts itself while running is true. stop() unregisters the callbacks and
 * removes the pending loop, and getInstance hands out one shared instance built from the
 * application context.
 */
package location.trace;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;

import com.ddtaxi.common.tracesdk.LocInfoProtoBuf.EnvInfo;

public class EnvironmentMonitor {

    /**
     * Serves as both the loop period and the staleness limit: a fix interval, light or pressure
     * reading older than this is reported as 0.
     */
    public final static long REFRESH_INTERVAL_MS = 20 * 1000;

    public Context appContext;

    @SuppressLint("StaticFieldLeak")
    public static volatile EnvironmentMonitor instance;

    public boolean running;
    public boolean wifiConnected;
    public boolean wifiEnabled;
    public boolean gpsEnabled;
    public boolean bluetoothEnabled;
    public long lastFixTime;
    public long fixInterval;
    public long previousFixTime;
    public long lightTime;
    public float light;
    public long pressureTime;
    public float pressure;

    public WifiManager wifiManager;
    public LocationManager locationManager;
    public SensorManager sensorManager;
    public Sensor lightSensor;
    public Sensor pressureSensor;
    public Handler handler;

    /**
     * A null context returns at once, leaving appContext null and every field at its Java default.
     */
    public EnvironmentMonitor(Context context) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
        this.running = false;

        this.wifiConnected = false;
        this.wifiEnabled = false;
        this.gpsEnabled = false;
        this.bluetoothEnabled = false;

        this.lastFixTime = 0;
        this.previousFixTime = 0;
        this.fixInterval = 0;

        this.lightTime = 0;
        this.pressureTime = 0;

        this.light = 0;
        this.pressure = 0;
    }

    public static EnvironmentMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (EnvironmentMonitor.class) {
                if (instance == null) {
                    instance = new EnvironmentMonitor(context);
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the handler thread from start(). It refreshes the Wi-Fi and GPS switch state,
     * snapshots all fields into one EnvInfo message, stores it and schedules the next run 20
     * seconds later.
     */
    public Runnable regularLoop = new Runnable() {
        @Override
        public void run() {
            DebugLog.d(" Env regular loop running. ");
            // The flags are cleared first, so if a manager call below throws, the sample reports
            // Wi-Fi and Bluetooth as off rather than keeping the previous cycle's values.
            setWifiEnabled(false);
            setBluetoothEnabled(false);
            try {
                setWifiEnabled(wifiManager.isWifiEnabled());
                setGpsEnabled(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
                // Bluetooth is set false here and nowhere set true, so every sample reports it as
                // 0.
                setBluetoothEnabled(false);
            } catch (Exception e) {
            }

            long ts = System.currentTimeMillis();
            EnvInfo.Builder envInfoBuilder = new EnvInfo.Builder();
            envInfoBuilder.time(ts);
            envInfoBuilder.wifi_enabled(isWifiEnabled() ? 1 : 0);
            envInfoBuilder.wifi_connected(isWifiConnected() ? 1 : 0);
            envInfoBuilder.gps_enabled(isGpsEnabled() ? 1 : 0);
            // The fix interval is reported only if the last fix is recent. With ts 100000 and
            // lastFixTime 85000 the gap is 15000, which is not over 20000, so fixInterval is sent.
            // With lastFixTime 70000, or the initial 0, it sends 0.
            envInfoBuilder.gps_fix_interv(((ts - lastFixTime) > REFRESH_INTERVAL_MS) ? 0 : getFixInterval());
            envInfoBuilder.light((int) ((ts - lightTime) > REFRESH_INTERVAL_MS ? 0 : getLight()));
            // Pressure is scaled by 100 before the int cast, so 1013.25 becomes 101325, while
            // light is only truncated, so 120.7 becomes 120.
            envInfoBuilder.air_pressure((int) ((ts - pressureTime > REFRESH_INTERVAL_MS) ? 0 : getPressure() * 100));
            envInfoBuilder.bluetooth_enabled(isBluetoothEnabled() ? 1 : 0);
            // Encoding and store failures are swallowed so that the reschedule below still
            // happens.
            try {
                byte[] bytes = envInfoBuilder.build().toByteArray();
                TraceStore.getInstance(appContext).addEnvData(bytes);
            } catch (Throwable e) {
            }

            // Checking running here lets stop() end the cycle even when a run is already in
            // progress as stop() is called.
            if (isRunning() && getHandler() != null) {
                getHandler().postDelayed(getPeriodicTask(), REFRESH_INTERVAL_MS);
            }
        }
    };

    private boolean setWifiEnabled(boolean enabled) {
        wifiEnabled = enabled;
        return enabled;
    }

    private boolean isWifiConnected() {
        return wifiConnected;
    }

    private boolean setWifiConnected(boolean connected) {
        wifiConnected = connected;
        return wifiConnected;
    }

    private boolean isWifiEnabled() {
        return wifiEnabled;
    }

    private boolean setGpsEnabled(boolean enabled) {
        gpsEnabled = enabled;
        return gpsEnabled;
    }

    private boolean isGpsEnabled() {
        return gpsEnabled;
    }

    private boolean setBluetoothEnabled(boolean enabled) {
        bluetoothEnabled = enabled;
        return bluetoothEnabled;
    }

    private boolean isBluetoothEnabled() {
        return bluetoothEnabled;
    }

    /**
     * Only SupplicantState.COMPLETED counts as connected; any other state, or a missing extra,
     * marks Wi-Fi disconnected. Intents with any other action leave the flag unchanged.
     */
    public BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                SupplicantState supplicantState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                if (supplicantState != null && supplicantState.equals(SupplicantState.COMPLETED)) {
                    setWifiConnected(true);
                } else {
                    setWifiConnected(false);
                }
            }
        }
    };

    public LocationListener locationListener = new LocationListener() {

        // Measures the gap between consecutive fixes using the wall clock at delivery, not the
        // location's own time. The first fix only seeds previousFixTime. Fixes arriving at 1000
        // and 4000 give fixInterval 3000 and lastFixTime 4000.
        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                long location_ts = System.currentTimeMillis();
                if (previousFixTime != 0) {
                    setFixInterval(location_ts - previousFixTime);
                    setLastFixTime(location_ts);
                }
                previousFixTime = location_ts;
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        // One listener serves both sensors and dispatches on sensor type. values[0] holds the
        // reading (lux for light, hPa for pressure), stamped with the current wall-clock time for
        // the staleness check.
        @Override
        public void onSensorChanged(SensorEvent event) {
            long currentTime = System.currentTimeMillis();
            if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                setLightTime(currentTime);
                setLight(event.values[0]);
            }
            if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                setPressureTime(currentTime);
                setPressure(event.values[0]);
            }
        }
    };

    public long setLightTime(long time) {
        lightTime = time;
        return lightTime;
    }

    public float setLight(float light) {
        this.light = light;
        return light;
    }

    public long setPressureTime(long time) {
        pressureTime = time;
        return pressureTime;
    }

    public float setPressure(float pressure) {
        this.pressure = pressure;
        return pressure;
    }

    public void start() {
        // Handler() binds to the calling thread's Looper, so start() must run on a thread that has
        // one; the loop and all of its reposts run on that thread.
        handler = new Handler();
        running = true;
        handler.post(regularLoop);

        wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        try {
            appContext.registerReceiver(wifiStateReceiver, filter);
        } catch (Exception e) {
        }

        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            try {
                // The passive provider delivers fixes that other requesters cause, here limited to
                // at least 1000 ms and 10 m apart.
                locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000, 10, locationListener);
            } catch (Exception e) {
            }
        }

        sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        // Each sensor is registered in its own try, so a failure registering one does not skip the
        // other.
        try {
            sensorManager.registerListener(sensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
        }
        try {
            sensorManager.registerListener(sensorListener, pressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception ex) {
        }
    }

    /**
     * All steps share one try block, so an exception in an earlier unregister call skips the
     * remaining ones, including clearing running and removing the pending loop.
     */
    public void stop() {
        try {
            sensorManager.unregisterListener(sensorListener);
            locationManager.removeUpdates(locationListener);
            appContext.unregisterReceiver(wifiStateReceiver);
            running = false;
            if (handler != null) {
                getHandler().removeCallbacks(getPeriodicTask());
            }
        } catch (Exception e) {
        }
    }

    boolean isRunning() {
        return running;
    }

    public Runnable getPeriodicTask() {
        return regularLoop;
    }

    public Handler getHandler() {
        return handler;
    }

    public long getLastFixTime() {
        return lastFixTime;
    }

    public long setLastFixTime(long lastFixTime) {
        this.lastFixTime = lastFixTime;
        return this.lastFixTime;
    }

    public long getFixInterval() {
        return fixInterval;
    }

    public long setFixInterval(long fixInterval) {
        this.fixInterval = fixInterval;
        return this.fixInterval;
    }

    public long getLightTime() {
        return lightTime;
    }

    public long getPressureTime() {
        return pressureTime;
    }

    public float getLight() {
        return light;
    }

    public float getPressure() {
        return pressure;
    }
}
