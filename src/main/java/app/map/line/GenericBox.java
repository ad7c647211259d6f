/*
 * Empty generic class with one type parameter and no members.
 */
package app.map.line;

public class GenericBox<T> {
}
