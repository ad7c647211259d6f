/*
 * Matches host names case-insensitively against a fixed set that a subclass supplies through
 * getHosts.
 */
package http.tls;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 * 
 * Matches hosts based on a provided array of strings.
 * 
 */
public abstract class AbstractHostFilter implements HostFilter {
    public final Set<String> hosts;

    /**
     * getHosts runs inside this constructor, before subclass fields are assigned, so it must not
     * depend on them; null yields an empty set.
     */
    public AbstractHostFilter() {
        Set<String> set = new HashSet<String>();

        String[] hosts = getHosts();

        if(null != hosts) {
            for (String host : hosts) {
                set.add(host.toLowerCase());
            }
        }
        
        this.hosts = Collections.unmodifiableSet(set);
    }

    @Override
    public boolean matches(String host) {
        return hosts.contains(host.toLowerCase());
    }
}
