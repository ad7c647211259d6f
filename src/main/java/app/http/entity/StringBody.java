/*
 * A text entity that stores its content as bytes, encoded in the charset named by the content type
 * or in the fallback charset. As a part, it reports the 8bit transfer encoding.
 */
package app.http.entity;

import http.tls.ContentType;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

/**
 * 文本http body
 */
public class StringBody extends ByteArrayHttpEntity {

    public StringBody(String content) {
        // Content is always encoded for TEXT_PLAIN, using that type's charset or the fallback
        // charset.
        super(toBytes(content, ContentType.TEXT_PLAIN), ContentType.TEXT_PLAIN, null);
    }

    public StringBody(String content, ContentType contentType) {
        super(toBytes(content, contentType), contentType, null);
    }

    public static byte[] toBytes(final String content, final ContentType contentType) {
        Charset charset = contentType.getCharset();
        if(null == charset) {
            charset = Encodings.FALLBACK_CHARSET;
        }
        try {
            return content.getBytes(charset.name());
        } catch (UnsupportedEncodingException e) {
            // The checked exception becomes the unchecked UnsupportedCharsetException, so
            // constructors need no throws clause.
            throw new UnsupportedCharsetException(charset.name());
        }
    }

    @Override
    public String getTransferEncoding() {
        // Part writes this value as the Content-Transfer-Encoding header of a text field.
        return "8bit";
    }
}
