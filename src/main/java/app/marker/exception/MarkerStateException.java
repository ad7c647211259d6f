/*
 * The exception MarkerWrapper catches around delegate calls; because it extends
 * MarkerRuntimeException, a catch of that parent type also catches it.
 */
package app.marker.exception;

public final class MarkerStateException extends MarkerRuntimeException {

	public MarkerStateException() {
		super();
	}

	public MarkerStateException(String message, Throwable cause) {
		super(message, cause);
	}

	public MarkerStateException(Exception cause) {
		super(cause);
	}

	public MarkerStateException(String message) {
		super(message);
	}
	
	public MarkerStateException(MarkerCheckedException cause) {
		super(cause);
	}

}
