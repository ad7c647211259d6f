/*
 * A SecureRandom that calls RandomSeeder.reseed() before each synchronized nextBytes fill.
 */
package app.security.random;

import java.security.SecureRandom;

public class ReseedingSecureRandom extends SecureRandom {
    @Override
    public synchronized void nextBytes(byte[] bytes) {
        RandomSeeder.reseed();
        super.nextBytes(bytes);
    }
}
