/*
 * Handler contract that takes a byte buffer tagged with a long id and reports a boolean outcome.
 */
package app.map.callback.ui;

public interface BufferHandler {
    boolean process(long id, byte[] buffer);
}
