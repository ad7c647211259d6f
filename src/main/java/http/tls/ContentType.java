/*
 * Parses a Content-Type header into three parts: the lower-cased MIME type, the charset parameter,
 * and the original text. Parameters other than charset are dropped. The constants come from parse,
 * and forFile guesses a type from a file name.
 */
package http.tls;

import java.io.File;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * A Content-Type value: a MIME type with its parameters, such as "text/plain; charset=utf-8".
 */
public final class ContentType {
    public static final ContentType TEXT_PLAIN = parse("text/plain");
    public static final ContentType BINARY = parse("application/octet-stream");
    public static final ContentType DEFAULT_TEXT = parse("text/plain; charset=ISO-8859-1");
    /**
     * This is the same instance as BINARY, not a copy.
     */
    public static final ContentType DEFAULT_BINARY = BINARY;

    /**
     * The trimmed input exactly as given; toString returns it unchanged, so the original case and
     * other parameters survive.
     */
    private final String value;
    private final String mimeType;
    private final String charset;

    private ContentType(String value, String mimeType, String charset) {
        this.value = value;
        this.mimeType = mimeType;
        this.charset = charset;
    }

    /**
     * Example: "text/HTML; Charset=\"UTF-8\"" gives the MIME type "text/html" and the charset
     * "UTF-8". The parameter name is matched case-insensitively, and if charset appears twice the
     * later one wins. An empty string gives an empty MIME type.
     */
    public static ContentType parse(String value) {
        String[] parts = value.split(";");
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String param = parts[i].trim();
            if (param.toLowerCase(Locale.US).startsWith("charset=")) {
                charset = param.substring("charset=".length()).replace("\"", "").trim();
            }
        }
        return new ContentType(value.trim(), parts[0].trim().toLowerCase(Locale.US), charset);
    }

    /**
     * The type that the file's name suggests, else DEFAULT_BINARY.
     */
    public static ContentType forFile(File file) {
        // The guess is made from the name alone; the file's contents are never read.
        String guessed = URLConnection.guessContentTypeFromName(file.getName());
        return guessed == null ? DEFAULT_BINARY : parse(guessed);
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * The charset that the value names, or null.
     */
    public Charset getCharset() {
        // Charset.forName throws for an illegal or unsupported name, so a malformed charset
        // parameter fails here rather than in parse.
        return charset == null ? null : Charset.forName(charset);
    }

    /**
     * The fallback is used only when no charset is named; an unknown name still throws, as in
     * getCharset.
     */
    public Charset getCharsetOrDefault(Charset fallback) {
        Charset named = getCharset();
        return named == null ? fallback : named;
    }

    @Override
    public String toString() {
        return value;
    }
}
