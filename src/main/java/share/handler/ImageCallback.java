/*
 * Receives the location of a prepared image; SystemShareHandler passes a local file path.
 */
package share.handler;

public interface ImageCallback {
    void onImageReady(String imageUrl);
}
