/*
 * Unchecked marker exception; MarkerWrapper.getId wraps a caught MarkerStateException in it. The
 * MarkerCheckedException constructor turns a checked failure into an unchecked one carrying it as
 * cause.
 */
package app.marker.exception;

public class MarkerRuntimeException extends RuntimeException {

	public MarkerRuntimeException() {
		super();
	}

	public MarkerRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	public MarkerRuntimeException(Exception cause) {
		super(cause);
	}

	public MarkerRuntimeException(String message) {
		super(message);
	}

	public MarkerRuntimeException(MarkerCheckedException cause) {
		super(cause);
	}

}
