/*
 * One predicate over a fix of type T, returning true to keep the fix.
 */
package app.gps;

/**
 * Decides whether a fix is passed on.
 */
public interface LocationFilter<T> {
    boolean accept(T location);
}
