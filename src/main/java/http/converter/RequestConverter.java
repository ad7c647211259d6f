package http.converter;

import java.io.InputStream;

/**
 * 
 * The purpose of this is convert simple java instances to InputStreams.
 * 
 * See {@link AbstractRequestConverter} for a base class.
 * 
 */
public interface RequestConverter<T> {
	/**
	 * 
	 * @param input
	 *            The input to turn into an {@link InputStream}
	 * @return The resulting instance
	 */
	InputStream serialize(T input);
}
