/*
 * Process-wide singleton that implements LocationApi by forwarding to one LocationProvider chosen
 * at init. The constructor registers DefaultLocationProvider, and registerProvider calls made
 * before init push alternatives in front of it. init reflectively instantiates the front class and
 * hands it the context, this manager and the app.gps engine. The initialized flag then unlocks the
 * forwarding methods, and calls guarded by checkInitialized throw a RuntimeException until then.
 * The string constants are name values offered to callers; the methods here do not read them.
 */
package app.location2;

import android.content.Context;

import app.gps.LocationSettings;
import app.services.TimeProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared facade over one provider. init instantiates the provider, and most calls then forward to
 * it, throwing if init has not succeeded yet.
 */
public class LocationManager2 implements LocationApi {
	public static final String TAG = "LocationManagerProxy";
	public static final String WALLE = "walle";
	public static final String ELDER = "elder";
	public static final String EBIKE = "ebike";
	public static final String CARPOOL = "carpool";
	public static final String TOP = "top";
	public static final String DRIVER_SERVICE = "driverservice";
	public static final String GUARANA = "guarana";
	public static final String INTERCITY = "intercity";
	public static final String TRYDRIVE = "trydrive";
	public static final String FLASH = "flash";
	public static final String RENTCAR = "rentcar";
	public static final String PREMIUM = "premium";
	public static final String SMART_TRAVEL = "smarttravel";
	public static final String CARSHARING = "carsharing";
	public static final String DACHE = "dache";
	public static final String BUS = "bus";
	public static final String GONGJIAO = "gongjiao";
	public static final String SODA = "soda";
	public static final String SOFA = "sofa";
	public static final String OFO = "ofo";
	public static final String GLOBAL = "global";
	public static final String PACIFIC = "pacific";
	public static final String AFANTY = "afanty";
	public static final String JAPAN_TAXI = "japantaxi";
	public static final String CARMATE = "carmate";
	public static final String CARMATE_PASSENGER = "carmate_psnger";
	public static final String CARMATE_DRIVER = "carmate_driver";
	public static final String UNITAXI = "unitaxi";
	public static final String FIRST_CLASS = "firstclass";
	public static final String TAXI_99 = "99taxi";
	public static final String ACTIVITY_X = "activityX";
	public static final String FRAMEWORK = "framework";
	public static final String OPERATION = "operation";
	/**
	 * Holds the same string as CARMATE, so a value compared against both constants matches both.
	 */
	public static final String CARMATE_LEGACY = "carmate";
	public static final String IM = "im";
	/**
	 * Becomes true only after the provider's initialize returns; if instantiation or initialize
	 * throws it stays false, so a later init tries again.
	 */
	public boolean initialized = false;
	/**
	 * Created lazily by getInstance under a lock on the class object.
	 */
	public static LocationManager2 instance;
	/**
	 * Candidate provider classes. init instantiates only index 0, which is why registerProvider
	 * inserts at the front.
	 */
	public List<Class<? extends LocationProvider>> providerClasses = new ArrayList<>(2);
	/**
	 * Assigned by init before initialize runs, so it can be non-null while initialized is still
	 * false after a failed init.
	 */
	public LocationProvider provider;

	/**
	 * The context is ignored. A separate init call is still required before use.
	 */
	public static LocationManager2 obtain(Context context) {
		return getInstance();
	}

	/**
	 * Thrown by every guarded call made before init succeeds.
	 */
	private void checkInitialized() {
		if (!this.initialized) {
			throw new RuntimeException("init(Context context) not called");
		}
	}

	public static LocationManager2 getInstance() {

		// The outer check skips locking once the instance exists; the inner check under the lock
		// stops two first callers from each creating one.
		if (instance == null) {
			synchronized (LocationManager2.class) {
				if (instance == null) {
					instance = new LocationManager2();
				}
			}
		}

		return instance;
	}

	/**
	 * Seeds the list so init finds an entry at index 0 without any registerProvider call.
	 */
	public LocationManager2() {
		this.providerClasses.add(DefaultLocationProvider.class);
	}


	public int addListener(LocationListener2 listener) {
		return this.provider.addListener(listener);
	}

	public int addListener(LocationListener2 listener, LocationOptions options) {
		this.checkInitialized();
		return this.provider.addListener(listener, options);
	}

	public int addListener(LocationListener2 listener, String name) {
		this.checkInitialized();
		return this.provider.addListener(listener, name);
	}

	public int removeListener(LocationListener2 listener) {
		this.checkInitialized();
		return this.provider.removeListener(listener);
	}

	public LocationInfoProxy getLocation() {
		this.checkInitialized();
		return this.provider.getLocation();
	}

	public void setInterval(int interval) {
		this.checkInitialized();
		this.provider.setInterval(interval);
	}


	/**
	 * Synchronized on the instance so concurrent calls create at most one provider; after success,
	 * later calls return at once and their context is ignored.
	 */
	public synchronized void init(Context context) {

		if (!this.initialized) {
			try {
				// the first registered provider class wins
				this.provider = this.providerClasses.get(0).newInstance();
				// Hands the provider this manager and the app.gps.LocationManager2 instance
				// obtained for the same context.
				this.provider.initialize(context, this, app.gps.LocationManager2.getInstance(context));
				this.initialized = true;
			} catch (Exception ex) {
				// Any reflective or initialize failure, such as a class without an accessible
				// no-arg constructor, surfaces as an unchecked exception with initialized left
				// false.
				throw new RuntimeException(ex);
			}
		}
	}


	public void setCallback(LocationSettings.LocationStrategy strategy) {
		this.provider.setCallback(strategy);
	}


	public void setConfig(TimeProvider timeProvider) {
		this.checkInitialized();
		this.provider.setConfig(timeProvider);
	}


	public void setCacheDir(File cacheDir) {
		this.checkInitialized();
		this.provider.setCacheDir(cacheDir);
	}

	/**
	 * Only takes effect before init. The newest registration beats earlier ones and the default,
	 * and classes added after init are never instantiated.
	 */
	public void registerProvider(Class<? extends LocationProvider> providerClass) {
		this.providerClasses.add(0, providerClass);
	}


	public void setAppKey(String appKey) {
		this.checkInitialized();
		this.provider.setAppKey(appKey);
	}


	public void setDebugMode(boolean debugMode) {
		this.checkInitialized();
		this.provider.setDebugMode(debugMode);
	}


	public String getUserId() {
		this.checkInitialized();
		return this.provider.getUserId();
	}


	public void setUserId(String userId) {
		this.checkInitialized();
		this.provider.setUserId(userId);
	}


	public void setAutoStart(boolean autoStart) {
		this.checkInitialized();
		this.provider.setAutoStart(autoStart);
	}


	public void setDeviceId(String deviceId) {
		this.checkInitialized();
		this.provider.setDeviceId(deviceId);
	}


	public boolean isReady() {
		this.checkInitialized();
		return this.provider.isReady();
	}


	public LocationOptions getConfig() {
		this.checkInitialized();
		return this.provider.getConfig();
	}


	public int getState() {
		this.checkInitialized();
		return this.provider.getState();
	}


	public boolean isSupported() {
		this.checkInitialized();
		return this.provider.isSupported();
	}


	public int getStatus() {
		this.checkInitialized();
		return this.provider.getStatus();
	}

	public String getVersion() {
		this.checkInitialized();
		return this.provider.getVersion();
	}


	public String getDeviceId() {
		this.checkInitialized();
		return this.provider.getDeviceId();
	}


	public int getPriority() {
		this.checkInitialized();
		return this.provider.getPriority();
	}


	public boolean isRunning() {
		this.checkInitialized();
		return this.provider.isRunning();
	}


	public boolean isForeground() {
		this.checkInitialized();
		return this.provider.isForeground();
	}

	/**
	 * Returns the live provider itself, so calls made on it bypass this facade.
	 */
	public LocationProvider getDelegate() {
		this.checkInitialized();
		return this.provider;
	}
}
