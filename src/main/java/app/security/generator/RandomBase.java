/*
 * Holds a SecureRandom and an entropy source; reseed draws SEED_LENGTH bytes from the source and
 * passes them to setSeed, which adds to the random's state rather than replacing it.
 */
package app.security.generator;

import java.security.SecureRandom;

import app.security.generator.entropy.EntropySource;

/**
 * A random generator over a SecureRandom that fresh entropy can be mixed into.
 */
public class RandomBase {

    public static final int SEED_LENGTH = 32;

    public final EntropySource entropySource;
    public final SecureRandom random;

    public RandomBase(EntropySource entropySource, SecureRandom random) {
        this.entropySource = entropySource;
        this.random = random;
    }

    /**
     * Adds a fresh seed from the entropy source to the random's state.
     */
    public void reseed() {
        random.setSeed(entropySource.nextSeed(SEED_LENGTH));
    }
}
