/*
 * Opens an InputStream for a path string and may throw IOException.
 */
package app.services;

import java.io.IOException;
import java.io.InputStream;

public interface AssetOpener {
    InputStream open(String path) throws IOException;
}
