/*
 * Reads a response body fully and returns the first JSON value it holds, whatever its kind.
 */
package http.converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * 
 * Parses the stream content as the most fitting JSON value.
 * 
 */
public class JsonValueConverter extends AbstractResponseConverter<Object> {
	@Override
	public Object read(InputStream in) throws IOException {
		// Reading happens outside the try, so I/O errors pass through unchanged and only parse
		// errors are wrapped.
		JSONTokener t = new JSONTokener(IoUtils.readString(new InputStreamReader(in)));

		try {
			return t.nextValue();
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
