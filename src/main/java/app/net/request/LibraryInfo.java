/*
 * Fixed identifiers for this library: its package name, version string and protocol.
 */
package app.net.request;

public final class LibraryInfo {

    public static final String PACKAGE_NAME = "com.example.foundation";
    public static final String VERSION      = "2.1.0.74";
    public static final String PROTOCOL     = "http";
}
