/*
 * Base for factories that turn one input plus extra arguments into an output.
 */
package app.common.core.util;

/**
 * Makes an Out from an In and optional extra arguments.
 */
public abstract class Factory<In, Out> {
    public abstract Out create(In in, Object... args);
}
