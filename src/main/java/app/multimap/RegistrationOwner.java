package app.multimap;

/**
 * What registered a service of the plug-in runtime.
 */
public interface RegistrationOwner {
}
