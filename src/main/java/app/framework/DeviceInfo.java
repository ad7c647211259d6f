/*
 * Declares the id, model and brand strings of the current device.
 */
package app.framework;

public interface DeviceInfo {
    String getDeviceId();
    String getModel();
    String getBrand();
}
