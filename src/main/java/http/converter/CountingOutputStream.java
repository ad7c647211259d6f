package http.converter;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 
 * Use this to wrap any {@link OutputStream}s. This can then be used to audit
 * how much data has been written to the underlying {@link OutputStream} that
 * this one wraps.
 * 
 */
public class CountingOutputStream extends FilterOutputStream {
	public long count = 0L;

	public CountingOutputStream(OutputStream out) {
		super(out);
	}

	/**
	 * A value of -1 is ignored, so an end-of-stream result from a read can be passed in without
	 * lowering the count.
	 */
	public void addCount(long value) {
		if (value != -1L)
			count += value;
	}

	public long getCount() {
		return count;
	}

	@Override
	public void write(int b) throws IOException {
		// The write goes through first, so a failed write adds nothing to the count.
		super.write(b);
		addCount(1L);
	}

	@Override
	public void write(byte[] b) throws IOException {
		out.write(b);
		addCount(b.length);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
		addCount(len);
	}
}
