/*
 * Loads a class by name and calls its no-argument constructor, turning every reflective failure
 * into null.
 */
package common.reflect;

/**
 * Makes an instance of a class named at run time.
 */
public final class Instantiator {

    private Instantiator() {
    }

    /**
     * A new instance (no-argument constructor) of className, loaded by loader or, when loader is
     * null, by this class's loader; null when it cannot be made or is not a type.
     */
    public static <T> T create(ClassLoader loader, String className, Class<T> type) {
        try {
            // The true flag runs the class's static initializer, and a failure there is a
            // LinkageError, which is caught below.
            Class<?> cls = Class.forName(className, true, loader != null ? loader : Instantiator.class.getClassLoader());
            Object instance = cls.getDeclaredConstructor().newInstance();
            // An instance of another type gives null rather than a ClassCastException.
            return type.isInstance(instance) ? type.cast(instance) : null;
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }
}
