/*
 * Reads a response body fully as text and parses it as a single JSON object.
 */
package http.converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Parses the stream as a {@link JSONObject}.
 * 
 */
public class JsonObjectConverter extends AbstractResponseConverter<JSONObject> {
	@Override
	public JSONObject read(InputStream in) throws IOException {
		try {
			// The reader uses the platform default charset and is not closed, so the stream stays
			// open.
			return new JSONObject(IoUtils.readString(new InputStreamReader(in)));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
