/*
 * Reads a response body fully as text and parses it as a JSON array.
 */
package http.converter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * 
 * Parses the stream as a {@link JSONArray}.
 * 
 */
public class JsonArrayConverter extends AbstractResponseConverter<JSONArray> {
	@Override
	public JSONArray read(InputStream in) throws IOException {
		try {
			return new JSONArray(IoUtils.readString(new InputStreamReader(in)));
		} catch (JSONException e) {
			// Parse errors become IOException, the only checked failure the converter interface
			// declares.
			throw new IOException(e);
		}
	}
}
