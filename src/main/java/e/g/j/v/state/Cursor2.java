/*
 * Mutable holder for an index that starts at -1 until set.
 */
package e.g.j.v.state;

public class Cursor2 {
    public int index = -1;
}
