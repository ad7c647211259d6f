/*
 * Stores byte blobs as files named by key inside a per-type subdirectory of the cache directory,
 * and reads them back as bytes or streams. Writes first check space through hasSpaceFor. It
 * measures the directory on first use, and when the capacity or free disk space would be exceeded
 * it deletes files until a third of the capacity is freed. size is -1 until that first
 * measurement, after which byte-array saves and evictions adjust it. The lock object guards only
 * the subdirectory creation in getCacheFile.
 */
package app.media;

import android.os.StatFs;

import e.u.a.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;

public class DiskCache {
    public String path;
    public File directory;
    public long size;
    public long capacity;
    public Object lock;

    /**
     * Creates the cache directory if absent; mkdir makes only the last path element, not missing
     * parents.
     */
    public DiskCache(String cachePath, long capacity) {
        path = cachePath;
        directory = new File(path);
        // -1 marks the size as unmeasured; hasSpaceFor fills it in before the first comparison.
        size = -1;

        if (!directory.exists()) {
            directory.mkdir();
        }

        this.capacity = capacity;
        lock = new Object();
    }

    public void setComparator(Comparator<File> fileComparator) {
    }

    public boolean save(String key, InputStream inputStream) {
        return save("", key, inputStream);
    }

    /**
     * Copies the stream into the cache file in 10240-byte chunks. It returns true only when end of
     * stream was reached and the file closed without error. The space check passes 0 because the
     * length is unknown up front, and size is not increased here. The caller keeps ownership of
     * inputStream, which is not closed.
     */
    public boolean save(String type, String key, InputStream inputStream) {
        if (!hasSpaceFor(0)) {
            return false;
        }

        boolean saveSuccess = false;
        FileOutputStream fos = null;
        try {
            fos = openOutputStream(type, key);

            byte[] bytes = new byte[10240];
            while (true) {
                int bytesRead = inputStream.read(bytes);
                if (bytesRead == -1) {
                    saveSuccess = true;
                    break;
                }

                fos.write(bytes, 0, bytesRead);
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                    saveSuccess = false;
                }
                // A failed write leaves no partial file; this branch runs only when the file was
                // opened.
                if (!saveSuccess) {
                    getCacheFile(type, key).delete();
                }
            }
        }

        return saveSuccess;
    }

    /**
     * Requires non-null data, and the space check uses its exact length. Returns true once the
     * write returns, and adds data.length to size at that point.
     */
    public boolean save(String type, String key, byte[] data) {
        if (!hasSpaceFor(data.length)) {
            return false;
        }

        FileOutputStream fos = null;
        File file = getCacheFile(type, key);
        boolean saveSecces = false;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            saveSecces = true;
            size += data.length;
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        return saveSecces;
    }

    public boolean save(String key, byte[] data) {
        return save("", key, data);
    }

    public byte[] get(String key) {
        return get("", key);
    }

    /**
     * Reads the whole file into memory and closes the stream in every case; returns null when the
     * file is missing or reading fails.
     */
    public byte[] get(String type, String key) {
        InputStream is = getStream(type, key);
        if (is != null) {
            try {
                return FileUtils.readBytes(is);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                try {
                    is.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        return null;
    }

    public InputStream getStream(String key) {
        return getStream("", key);
    }

    /**
     * Returns an open stream the caller must close, or null when the file cannot be opened.
     */
    public InputStream getStream(String type, String key) {
        File file = getCacheFile(type, key);
        FileInputStream fileInputStream = null;

        try {
            fileInputStream = new FileInputStream(file);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return fileInputStream;
    }

    /**
     * Suppose capacity is 30000000, size is 29990000 and itemSize is 20000. The item does not fit,
     * so evict is asked to free 10000000 bytes, and its result is returned as is.
     */
    private boolean hasSpaceFor(int itemSize) {
        long availableSize = getAvailableSpace(path);

        if (size < 0) {
            size = FileUtils.getDirectorySize(directory);
        }

        // Both limits must hold: the cache budget and the free space on the file system.
        if (size + itemSize <= capacity && availableSize >= itemSize) {
            return true;
        }

        if (evict(getEntryLimit(itemSize), directory)) {
            return true;
        }

        return false;
    }

    // Deletes cached files and takes their sizes off the tracked size.
    private boolean evict(long saveSize, File dir) {
        if (!dir.exists()) {
            return false;
        }

        // Walks files in listFiles order, deleting each and subtracting its size until the running
        // total reaches saveSize. An entry that cannot be deleted, such as a type directory that
        // still holds files, is skipped. Returns false when the directory is missing, unreadable
        // or empty, or when the deleted files add up to less than saveSize.
        long clearSize = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        if (files.length < 1) {
            return false;
        }

        for (File f : files) {
            long fileSize = FileUtils.getFileSize(f);
            if (!f.delete()) {
                continue;
            }
            clearSize += fileSize;
            size -= fileSize;

            if (clearSize >= saveSize) {
                return true;
            }
        }

        return false;
    }

    private long getEntryLimit(int size) {
        // The amount to free is always a third of capacity, whatever the item size.
        return capacity / 3L;
    }

    /**
     * Free bytes are block size times available blocks, for example 4096 * 1000 = 4096000. Any
     * failure reports 0, which makes every non-empty item fail the free-space check.
     */
    private long getAvailableSpace(String path) {
        long result = 0;
        try {
            StatFs fs = new StatFs(path);
            long blockSize = fs.getBlockSize();
            int blockCount = fs.getAvailableBlocks();
            result = blockSize * blockCount;
        }
        catch (Exception e) {
            result = 0;
        }

        return result;
    }

    private FileOutputStream openOutputStream(String type, String cacheKey) throws FileNotFoundException {
        File cacheFile = getCacheFile(type, cacheKey);
        return new FileOutputStream(cacheFile);
    }

    /**
     * Creates the type subdirectory on demand and refreshes its modification time on every lookup;
     * the returned file itself is not created here.
     */
    private File getCacheFile(String type, String cacheKey) {
        File cacheFile;
        synchronized (lock) {
            File dir = new File(directory, type);
            if (!dir.exists()) {
                dir.mkdir();
            }

            dir.setLastModified(System.currentTimeMillis());
            cacheFile = new File(dir, cacheKey);
        }
        return cacheFile;
    }
}
