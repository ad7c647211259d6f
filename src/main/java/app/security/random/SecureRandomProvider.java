/*
 * Lazily creates one shared generator on the first getInstance call, under the class lock,
 * combining a new EntropySource with a ReseedingSecureRandom.
 */
package app.security.random;

import app.security.generator.RandomBase;
import app.security.generator.entropy.EntropySource;

public class SecureRandomProvider extends RandomBase {

    public static SecureRandomProvider instance;

    public synchronized static SecureRandomProvider getInstance() {
        if (instance == null) {
            instance = new SecureRandomProvider();
        }
        return instance;
    }

    public SecureRandomProvider() {
        super(new EntropySource(), new ReseedingSecureRandom());
    }

}
