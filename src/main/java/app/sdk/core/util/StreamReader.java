/*
 * Decodes a whole input stream as UTF-8 through IoUtils; an IOException is swallowed and turns
 * into "", so an unreadable stream and an empty one look the same to callers.
 */
package app.sdk.core.util;

import http.converter.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a stream's text.
 */
public final class StreamReader {

    private StreamReader() {
    }

    /**
     * The whole stream as UTF-8 text, or "" when it cannot be read.
     */
    public static String readString(InputStream in) {
        try {
            return IoUtils.readString(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            return "";
        }
    }
}
