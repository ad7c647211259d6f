/*
 * Mutable pair of two public int values with no behavior of its own.
 */
package navi.model.event;

public class IntPair {
	public int first;
	public int second;
}
