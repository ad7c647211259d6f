/*
 * Returns length bytes from SecureRandom.getSeed, the platform's seed generator, fresh on each
 * call.
 */
package app.security.generator.entropy;

import java.security.SecureRandom;

/**
 * Fresh seed material from the platform's entropy.
 */
public class EntropySource {

    public byte[] nextSeed(int length) {
        return SecureRandom.getSeed(length);
    }
}
