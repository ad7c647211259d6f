/*
 * Holds the intent extra key under which the parsed web view config travels.
 */
package app.webview;

public class IntentExtras {
    public static final String EXTRA_DATA = "extra_data";
}
