/*
 * Plain fields that GsonDeserializer fills from the reverse-geocoding reply. aboardInfo may be
 * absent from the reply, so null-check it before reading type.
 */
package app.order.status.geo;

/**
 * The reverse-geocoding answer for the walk line's start: errno 0 on success, the code the walk
 * line's stats report, and the pickup area's info, whose type tells whether a walk line may be
 * drawn there.
 */
public class ReverseGeoResponse {
    public int errno;
    public int code;
    public AboardInfo aboardInfo;

    public static class AboardInfo {
        public String type;
    }
}
