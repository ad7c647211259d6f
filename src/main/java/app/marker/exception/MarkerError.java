/*
 * Error subclass for marker code; the Error-only constructor wraps a cause without a message.
 */
package app.marker.exception;

public class MarkerError extends Error {

	public MarkerError() {
		super();
	}

	public MarkerError(String message, Throwable cause) {
		super(message, cause);
	}

	public MarkerError(Error cause) {
		super(cause);
	}

	public MarkerError(String message) {
		super(message);
	}

}
