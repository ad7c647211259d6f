/*
 * Checked exception for marker code; each constructor only passes its message or cause to
 * Exception, and MarkerRuntimeException can wrap it.
 */
package app.marker.exception;

public class MarkerCheckedException extends Exception {

	public MarkerCheckedException() {
		super();
	}

	public MarkerCheckedException(String message, Throwable cause) {
		super(message, cause);
	}

	public MarkerCheckedException(Exception cause) {
		super(cause);
	}

	public MarkerCheckedException(String message) {
		super(message);
	}

}
