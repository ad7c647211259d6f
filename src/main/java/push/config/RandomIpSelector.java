/*
 * Picks one address uniformly at random. An empty list makes nextInt throw
 * IllegalArgumentException.
 */
package push.config;

import java.util.List;
import java.util.Random;

public class RandomIpSelector implements IpSelector{
    public Random random = new Random();
    @Override
    public String pick(List<String> addresses) {
        return addresses.get(random.nextInt(addresses.size()));
    }
}
