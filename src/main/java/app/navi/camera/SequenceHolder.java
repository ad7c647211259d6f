/*
 * Holds one process-wide sequence number, volatile so every thread reads its latest value.
 */
package app.navi.camera;

public class SequenceHolder {
    public static volatile int sequence;
}
