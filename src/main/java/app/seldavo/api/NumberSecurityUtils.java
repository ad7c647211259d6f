/*
 * Public class in this package that declares no fields or methods.
 */
package app.seldavo.api;

public class NumberSecurityUtils {
}
