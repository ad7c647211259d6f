/*
 * Delegates to reseed on the shared instance from SecureRandomProvider.
 */
package app.security.random;

/**
 * Mixes fresh entropy into the shared secure random before it draws.
 */
public class RandomSeeder {

    public static void reseed() {
        SecureRandomProvider.getInstance().reseed();
    }
}
