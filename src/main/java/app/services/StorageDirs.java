package app.services;

import java.io.File;

/**
 * Supplies one directory and an array of directories as java.io.File objects.
 */
public interface StorageDirs {
    File[] getDirectories();

    File getDirectory();
}
