/*
 * Declares the location operations that the LocationManager2 facade and every LocationProvider
 * implement. They cover adding and removing LocationListener2 callbacks, reading the latest fix as
 * a LocationInfoProxy, querying state flags, and setting identifiers, cache directory, interval,
 * callback strategy and debug mode.
 */
package app.location2;

import app.gps.LocationSettings;
import app.services.TimeProvider;

import java.io.File;

public interface LocationApi {
	/**
	 * Returns an int that LocationManager2 passes straight back from its provider.
	 */
	int addListener(LocationListener2 listener);

	int addListener(LocationListener2 listener, LocationOptions options);

	int addListener(LocationListener2 listener, String name);

	int removeListener(LocationListener2 listener);

	LocationOptions getConfig();

	String getDeviceId();

	LocationInfoProxy getLocation();

	int getPriority();

	int getState();

	int getStatus();

	String getUserId();

	String getVersion();

	boolean isForeground();

	boolean isReady();

	boolean isRunning();

	boolean isSupported();

	void setAppKey(String appKey);

	void setAutoStart(boolean autoStart);

	void setCacheDir(File cacheDir);

	void setCallback(LocationSettings.LocationStrategy strategy);

	void setConfig(TimeProvider timeProvider);

	void setDebugMode(boolean debugMode);

	void setDeviceId(String deviceId);

	void setInterval(int interval);

	void setUserId(String userId);
}
