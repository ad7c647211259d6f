/*
 * Shared constants for transfer-encoding names and charsets, with UTF-8 as the default and
 * ISO-8859-1 as the fallback. BaseHttpEntity implements this interface so subclasses can use the
 * constants unqualified.
 */
package app.http.entity;

import java.nio.charset.Charset;

public interface Encodings {
    String BINARY = "binary";
    String EIGHT_BIT = "8bit";
    Charset ISO_8859_1 = Charset.forName("ISO-8859-1");
    String SEVEN_BIT = "7bit";
    Charset US_ASCII = Charset.forName("US-ASCII");
    Charset UTF_8 = Charset.forName("UTF-8");
    Charset DEFAULT_CHARSET = UTF_8;
    Charset FALLBACK_CHARSET = ISO_8859_1;
}
