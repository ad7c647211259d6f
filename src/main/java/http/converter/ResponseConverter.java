package http.converter;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * Reads all the bytes from the input stream, parses them, and returns the
 * result as the correct type.
 * 
 * See {@link AbstractResponseConverter} for a base class.
 * 
 */
public interface ResponseConverter<T> {
	/**
	 * 
	 * @param in
	 *            The {@link InputStream} to read from
	 * @return The resulting instance
	 * @throws IOException
	 *             When something goes wrong
	 */
	T read(InputStream in) throws IOException;
}
