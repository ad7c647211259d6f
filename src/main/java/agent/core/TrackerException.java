/*
 * Checked exception that carries only a message string.
 */
package agent.core;

public class TrackerException extends Exception {

    public static final long serialVersionUID = 2725421917845262499L;

    public TrackerException(final String message) {
        super(message);
    }
}
