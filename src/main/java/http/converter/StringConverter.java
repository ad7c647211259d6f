package http.converter;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * Returns a {@link String} instance with the stream content.
 * 
 */
public class StringConverter extends AbstractResponseConverter<String> {
	@Override
	public String read(InputStream in) throws IOException {
		byte[] bytes = IoUtils.readBytes(in);

		if (null == bytes) {
			return "";
		}

		// Decoded with the platform default charset; the stream is not closed.
		return new String(bytes);
	}
}
