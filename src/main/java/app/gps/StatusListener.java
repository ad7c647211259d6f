/*
 * Callback that reports a named status with an image id and a message.
 */
package app.gps;

public interface StatusListener {
  void onStatusUpdate(String name, int imageId, String message);
}
