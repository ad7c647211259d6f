/*
 * Looks up host names through a swappable resolver; SYSTEM asks the JVM for every address of a
 * host.
 */
package http.tls;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * 
 * Resolves host names to addresses. {@link #SYSTEM} uses
 * {@link InetAddress#getAllByName(String)}.
 * 
 */
public interface DnsResolver {
	public static final DnsResolver SYSTEM = new DnsResolver() {

		@Override
		public List<InetAddress> lookup(String host)
				throws UnknownHostException {
			// An unknown host raises UnknownHostException rather than returning an empty list.
			return Arrays.asList(InetAddress.getAllByName(host));
		}
	};

	List<InetAddress> lookup(String host) throws UnknownHostException;
}
