package app.container;

/**
 * Marks a service that the container hands out through ModuleRegistry.
 */
public interface ContainerComponent {
}
