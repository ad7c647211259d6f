/*
 * Unchecked exception reporting an unsupported scheme, keeping the scheme so callers can inspect
 * it.
 */
package http.tls;

public class UnsupportedSchemeException extends RuntimeException {
    public static final long serialVersionUID = 1483805501877757662L;

    public final String mScheme;

    public UnsupportedSchemeException(String scheme) {
        super("Unsupported scheme: [" + scheme + "]");

        mScheme = scheme;
    }

    public String getScheme() {
        return mScheme;
    }
}
