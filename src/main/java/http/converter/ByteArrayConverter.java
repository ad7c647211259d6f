package http.converter;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * 
 * Returns the raw bytes of the stream.
 * 
 */
public class ByteArrayConverter extends AbstractResponseConverter<byte[]> {
    @Override
    public byte[] read(InputStream is) throws IOException {
        // Reads to the end of the stream but leaves closing it to the caller.
        return IoUtils.readBytes(is);
    }
}
