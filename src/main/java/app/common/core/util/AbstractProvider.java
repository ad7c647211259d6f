/*
 * Base for providers that build a value from a configuration plus extra arguments.
 */
package app.common.core.util;

/**
 * Makes a T from a configuration and optional extra arguments.
 */
public abstract class AbstractProvider<C, T> {
    public abstract T create(C config, Object... args);
}
