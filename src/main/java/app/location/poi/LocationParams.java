/*
 * Caller-supplied identity and map settings, copied into request query parameters.
 */
package app.location.poi;

public class LocationParams {
    public String mapSdkType;
    public String passengerId;
    public String phoneNum;
    public String token;
    public String lang;
}
