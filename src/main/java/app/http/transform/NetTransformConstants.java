/*
 * Declares an empty final class with no members.
 */
package app.http.transform;

public final class NetTransformConstants {
}
