/*
 * Declares an empty public class with no fields or methods.
 */
package app.map.poi.route.error;

public class ResponseStub {
}
