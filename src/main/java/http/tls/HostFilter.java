package http.tls;

/**
 * 
 * Decides whether a host matches this filter.
 * 
 */
public interface HostFilter {
	/**
	 * AbstractHostFilter compares lower-cased names, so its matching ignores case.
	 */
	public boolean matches(String host);

	/**
	 * 
	 * @return The hosts that this {@link HostFilter} accepts
	 */
	public String[] getHosts();
}
