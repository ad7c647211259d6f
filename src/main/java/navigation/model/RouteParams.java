/*
 * Mutable route request parameters: label, mode, size limit, status, time window and route id,
 * with TYPE_DEFAULT and TYPE_CUSTOM as mode values.
 */
package navigation.model;

public class RouteParams {
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_CUSTOM = 4;

    public String label;
    public int mode;
    public int maxSize;
    public int status;
    public long startTime;
    public long endTime;
    public String routeId;

    /**
     * Defaults are an empty label, mode TYPE_DEFAULT (1), maxSize 260 and status 0; both times end
     * up 0 and routeId stays null.
     */
    public RouteParams() {
        this.label = "";
        this.mode = 1;
        this.maxSize = 260;
        this.status = 0;
        this.startTime = 0;
    }

    /**
     * Sets every field except routeId, which stays null until setRouteId; argument order is label,
     * mode, maxSize, status, startTime, endTime, so both long times come last.
     */
    public RouteParams(String label, int mode, int maxSize, int status, long startTime, long endTime) {
        this.label = label;
        this.mode = mode;
        this.maxSize = maxSize;
        this.status = status;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteId() {
        return this.routeId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public int getStatus() {
        return this.status;
    }

    public String getLabel() {
        return this.label;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    public long getStartTime() {
        return this.startTime;
    }
}
