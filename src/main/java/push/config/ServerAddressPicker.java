/*
 * Chooses the host and port to connect to. A cached pair from ConnectionCache wins when it has a
 * non-empty host and a positive port. Otherwise the IpSelector picks the host from freshly
 * resolved addresses, and the port comes from NetworkConfig or the constructor. Each uncached
 * pickHost call clears and refills the shared addresses list.
 */
package push.config;

import android.content.Context;
import android.text.TextUtils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import http.tls.DnsResolver;
import push.config.cache.ConnectionCache;

public class ServerAddressPicker {
    public Context context;
    public String host;
    public int port;
    public DnsResolver dnsResolver;
    public IpSelector ipSelector;
    public List<InetAddress> addresses = new ArrayList<>();

    public ServerAddressPicker(Context context, String host, int port, DnsResolver dnsResolver, IpSelector ipSelector) {
        this.context = context;
        this.host = host;
        this.port = port;
        this.dnsResolver = dnsResolver;
        this.ipSelector = ipSelector;
    }

    private void refreshAddresses() {
        try {
            // The list is cleared first and filled only at the end. Any Throwable from lookup or
            // filtering therefore leaves it empty, and buildHostList turns that into the bare host
            // name.
            addresses.clear();

            List<InetAddress> newAddressList = dnsResolver.lookup(host);
            //把ipV6地址从列表中去掉
            if (!PushClient.getInstance().isIpv6Enabled()) {
                for (Iterator<InetAddress> iterator = newAddressList.iterator(); iterator.hasNext(); ) {
                    InetAddress address = iterator.next();
                    if (address instanceof Inet6Address) {
                        PushLogger.log("push-debug", "remove ipv6:");
                        iterator.remove();
                    }
                }
            }
            addresses.addAll(newAddressList);
        } catch (Throwable t) {
        }

    }

    private List<String> buildHostList() {
        refreshAddresses();
        if (!addresses.isEmpty()) {
            List<String> result = new ArrayList<>();
            for (InetAddress address : addresses) {
                result.add(address.getHostAddress());
            }
            return result;
        } else {
            // Falling back to the unresolved host means the selector never gets an empty list.
            return Arrays.asList(host);
        }
    }

    public String pickHost() {
        String cachedHost = ConnectionCache.getInstance(context).getHost();
        int cachedPort = ConnectionCache.getInstance(context).getPort();

        String pickHost;
        // Both parts must be valid. A cached host with port 0 is ignored, and the address is
        // resolved again.
        if (!TextUtils.isEmpty(cachedHost) && cachedPort > 0) {
            pickHost = cachedHost;
        } else {
            List<String> hostList = buildHostList();
            pickHost = ipSelector.pick(hostList);
        }
        return pickHost;
    }

    public int pickPort() {
        String cachedHost = ConnectionCache.getInstance(context).getHost();
        int cachedPort = ConnectionCache.getInstance(context).getPort();

        int pickPort;
        if (!TextUtils.isEmpty(cachedHost) && cachedPort > 0) {
            pickPort = cachedPort;
        } else {
            int systemPort = NetworkConfig.getInstance().getPort();
            // For example, a NetworkConfig port of 0 falls back to the constructor's port.
            pickPort = systemPort > 0 ? systemPort : port;
        }
        return pickPort;
    }
}
