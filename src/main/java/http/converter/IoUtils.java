package http.converter;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;

/**
 * 
 * 
 * Simple {@link InputStream} and {@link Reader} related utilities.
 * 
 */
public abstract class IoUtils {
	/**
	 * 
	 * Copies all data from {@link InputStream} in to {@link OutputStream} out.
	 * I/O errors are rethrown without being declared.
	 * 
	 * @param in
	 *            The in to copy from
	 * @param out
	 *            The out to write to
	 * @return The amount of bytes that were copied
	 */
	public static int copy(InputStream in, OutputStream out) {
		// The total is an int, so it wraps once more than Integer.MAX_VALUE bytes have been
		// copied.
		int totalBytes = 0;

		try {
			// The buffer is 8 KiB (0x2000 = 8192 bytes).
			byte[] b = new byte[0x2000];
			int i;

			try {
				while ((i = in.read(b)) != -1) {
					totalBytes += i;
					out.write(b, 0, i);
				}

				return totalBytes;
			} finally {
				// The flush runs even after a failed read or write. Neither stream is closed here.
				out.flush();
			}
		} catch (IOException e) {
			// The IOException is rethrown undeclared, because T is inferred as RuntimeException at
			// this call.
			throw sneakyThrow(e);
		}
	}

	public static String readStringAndClose(Reader r) throws IOException {
		try {
			return readString(r);
		} finally {
			// If both the read and the close fail, the exception from close replaces the read
			// failure.
			r.close();
		}
	}

	/**
	 * A null argument is ignored. IOException is swallowed, but runtime exceptions still
	 * propagate.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			// Did it even exist?
			if (null != closeable)
				closeable.close();
		} catch (IOException e) {
		}
	}

	public static void drain(InputStream in) throws IOException {
		while (true) {
			// skip may stop early, so the read below checks for the real end of the stream. A byte
			// it returns is discarded.
			in.skip(Long.MAX_VALUE);

			// Stop once the end of the stream has been reached
			if (in.read() == -1) {
				break;
			}
		}
	}

	/**
	 * Reads until the end of the stream in 1024-char chunks and does not close the reader. An
	 * empty input gives "".
	 */
	public static String readString(Reader in) throws IOException {
		char[] b = new char[0x400];
		int i;

		StringWriter sw = new StringWriter();

		while ((i = in.read(b)) != -1) {
			sw.write(b, 0, i);
		}

		return sw.toString();
	}

	/**
	 * 
	 * Reads all bytes from the specified inputstream and CLOSES it after being
	 * read.
	 * 
	 * This operation is very similar to the {readBytes} operation. However it
	 * will CLOSE the inputstream when it's done reading.
	 * 
	 * @param is
	 *            The {@link InputStream} to read from and close.
	 * @return The bytes that were read
	 * @throws IOException
	 *             Whenever something goes wrong while reading, or CLOSING the
	 *             inputstream.
	 */
	public static byte[] readBytesAndClose(InputStream is) throws IOException {
		try {
			return readBytes(is);
		} finally {
			is.close();
		}
	}

	/**
	 * 
	 * Reads all bytes from the specified inputstream and DOES NOT CLOSE it
	 * after being read.
	 * 
	 * This operation is very similar to the {readBytesAndClose} operation.
	 * However it WILL NOT CLOSE the inputstream when it's done reading.
	 * 
	 * @param is
	 *            The input stream to read bytes from
	 * @return The bytes that were read
	 * @throws IOException
	 *             Whenever something goes wrong while reading
	 */
	public static byte[] readBytes(InputStream is) throws IOException {
		byte[] b = new byte[0x400];
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		int i;

		// An empty stream yields an empty array, never null.
		while ((i = is.read(b)) != -1) {
			buffer.write(b, 0, i);
		}
		return buffer.toByteArray();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
