/*
 * PushClient passes a RandomIpSelector to ServerAddressPicker for this choice.
 */
package push.config;

import java.util.List;

/**
 * Picks the address to connect to from the resolved ones.
 */
public interface IpSelector {
    String pick(List<String> addresses);
}
