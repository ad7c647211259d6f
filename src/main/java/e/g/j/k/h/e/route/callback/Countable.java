/*
 * Exposes a single count of items as an int.
 */
package e.g.j.k.h.e.route.callback;

public interface Countable {
    int count();
}
