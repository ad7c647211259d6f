/*
 * Callback interface for receiving location results, error reports and status updates.
 */
package app.gps;

public interface ReportListener
{
    void onRecordsReady(int errNo, LocError errorData);

    void onLocation(LocationInfo loc);

    void onStatusUpdate(String key, int value, String message);

}
