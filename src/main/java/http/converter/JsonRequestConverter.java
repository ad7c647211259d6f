package http.converter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

/**
 * 
 * 
 * Serializes an object to the request as JSON.
 * 
 */
public class JsonRequestConverter extends AbstractRequestConverter<Object> {
	@Override
	public InputStream serialize(Object object) {
		try {
			// The JSON text is encoded with the platform default charset.
			return new ByteArrayInputStream(JsonUtils.toJson(object).getBytes());
		} catch (JSONException e) {
			// The IOException escapes undeclared; the throw keyword only satisfies the compiler.
			throw sneakyThrow(new IOException(e));
		}
	}

	/**
	 * 
	 * Throws the given checked exception without declaring it, since
	 * {@link #serialize(Object)} declares none.
	 * 
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast is erased, so the original checked exception is thrown unchanged.
		throw (T) thrown;
	}
}
