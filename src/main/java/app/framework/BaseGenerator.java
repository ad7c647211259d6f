/*
 * Deprecated location generator base. It registers under the fixed location key, and subclasses
 * supply accuracy, coordinates, altitude, address and city.
 */
package app.framework;

@Deprecated
public abstract class BaseGenerator implements Generator{
    /**
     * Same text as FrameworkKeys.LOCATION_KEY, so lookups by either constant reach it.
     */
    public static final String LOCATION_KEY_VALUE = "FRAMEWORK_LOCATION";

    @Override
    public String getName() {
        return LOCATION_KEY_VALUE;
    }


    /**
     * get accurance
     */
    public abstract double getAccuracy();

    /**
     * 获取纬度
     */
    public abstract double getLatitude();

    /**
     * 获取经度
     */
    public abstract double getLongitude();

    /**
     * 获取高度
     */
    public abstract double getAltitude();

    /**
     * get address
     */
    public abstract String getAddress();

    /**
     * get city
     */
    public abstract String getCity();
}
