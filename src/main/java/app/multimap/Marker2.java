/*
 * Declares an empty final class with no members or behavior.
 */
package app.multimap;

public final class Marker2
{
}
