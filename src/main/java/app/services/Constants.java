/*
 * Empty final class that declares no members.
 */
package app.services;

public final class Constants {
}
