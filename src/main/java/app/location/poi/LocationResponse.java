/*
 * Response model: a timestamp, LocationResult positions, and a return code with message.
 */
package app.location.poi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LocationResponse implements Serializable {
    public long timestamp;
    public List<LocationResult> locations = new ArrayList<>();
    public int ret_code;
    public String ret_msg;
}
