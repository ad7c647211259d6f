/*
 * Holds a tracker's mutable settings as public fields with matching setters and getters, and
 * derives a few answers from them. canUpload and canSendRealtime let the paused flag override the
 * matching permission flag. isBlocked checks a URL against blockAll and a lazily created map of
 * substring filters. The filter map stays null until addFilter, addFilters or addFilterList first
 * runs, so every reader of filters must allow for null.
 */
package agent.core;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TrackerConfig {
    public boolean paused = false;
    public boolean dryRun;
    public int maxQueueSize = 65535;
    public boolean uploadAllowed;
    public boolean realtimeAllowed;
    public boolean cacheEnabled = true;
    public boolean reportingEnabled = true;
    public int batchSize = 2000;

    /**
     * 500 * 1000 * 1000 = 500,000,000 bytes, in decimal units; the long suffix makes the final
     * product a long.
     */
    public long maxStorageBytes = 500 * 1000 * 1000L;
    /**
     * 100 * 1000 * 1000 = 100,000,000 bytes.
     */
    public long maxDiskBytes = 100 * 1000 * 1000L;

    public long flushIntervalMillis = 5000; // wait before flushing the queue
    public boolean debug = false; // verbose mode
    /**
     * 15 * 60 * 1000 = 900,000 ms, that is 15 minutes.
     */
    public long sessionTimeoutMillis = 15 * 60 * 1000L;

    /**
     * 10 * 1000 = 10,000 ms, the same default as timeoutMillis.
     */
    public long heartbeatMillis = 10 * 1000L;

    public long timeoutMillis = 10 * 1000L;

    public double sampleRate = 0.0;

    /**
     * Keys are substrings looked for in a URL; a value of true blocks a matching URL and false
     * lets it through. As a ConcurrentHashMap it rejects null keys and values with a
     * NullPointerException.
     */
    public ConcurrentMap<String, Boolean> filters;

    public boolean blockAll = false;

    /**
     * Empties the map but keeps the instance, so later adds reuse it; a null map is left null.
     */
    public void clearFilters() {
        if ((null != filters) && !filters.isEmpty()) {
            filters.clear();
        }
    }

    public void setSampleRate(double rate) {
        sampleRate = rate;
    }

    public void setBatchSize(int size) {
        batchSize = size;
    }

    public void setTimeoutMillis(long time) {
        timeoutMillis = time;
    }

    public void addFilter(String filter) {
        if (null == filters) {
            filters = new ConcurrentHashMap<>();
        }
        filters.put(filter, true);
    }

    /**
     * Entries mapped to false are stored too, and isBlocked treats a URL whose first match is one
     * of them as not blocked.
     */
    public void addFilters(Map<String, Boolean> filters) {
        if (null == this.filters) {
            this.filters = new ConcurrentHashMap<>();
        }
        this.filters.putAll(filters);
    }

    public void setDryRun(boolean b) {
        this.dryRun = b;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setMaxQueueSize(int size) {
        this.maxQueueSize = size;
    }

    public void setHeartbeatMillis(long millis) {
        this.heartbeatMillis = millis;
    }

    public void setUploadAllowed(boolean allowed) {
        this.uploadAllowed = allowed;
    }

    // True when everything is blocked or the first filter contained in the url is set to true.
    public boolean isBlocked(String url) {
        // blockAll wins before any filter is consulted.
        if (blockAll) return true;
        boolean blocked = false;
        if ((null == filters)) {
            return blocked;
        }
        // The first matching key decides the result, and ConcurrentHashMap iteration order is not
        // insertion order. With {"ads": true, "ads.ok": false}, the URL "x/ads.ok" can come back
        // blocked or unblocked depending on which key is visited first.
        Iterator<String> it = filters.keySet().iterator();
        while (it.hasNext()) {
            String filter = it.next();
            // Matching is a plain, case-sensitive substring test.
            if (url.contains(filter)) {
                Boolean isBlocked = filters.get(filter);
                // The null check covers a key removed by another thread between the iteration and
                // this get.
                return ((null != isBlocked) && isBlocked);
            }
        }
        return blocked;
    }

    public double getSampleRate() {
        return sampleRate;
    }

    public void addFilterList(String csv) {
        if (null == filters) {
            filters = new ConcurrentHashMap<>();
        }
        // Items are not trimmed and String.split drops trailing empty strings. For example, "a,
        // b," adds "a" and " b", with the leading space kept.
        for (String filter : csv.split(",")) {
            filters.put(filter, true);
        }
    }

    public void setRealtimeAllowed(boolean allowed) {
        this.realtimeAllowed = allowed;
    }


    public void setMaxDiskBytes(long maxDiskBytes) {
        this.maxDiskBytes = maxDiskBytes;
    }


    public long getHeartbeatMillis() {
        return heartbeatMillis;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setMaxStorageBytes(long maxStorageBytes) {
        this.maxStorageBytes = maxStorageBytes;
    }

    public long getMaxDiskBytes() {
        return maxDiskBytes;
    }

    public boolean isDryRun() {
        return dryRun;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setSessionTimeoutMillis(long sessionTimeoutMillis) {
        this.sessionTimeoutMillis = sessionTimeoutMillis;
    }

    public long getMaxStorageBytes() {
        return maxStorageBytes;
    }

    public void setBlockAll(boolean blockAll) {
        this.blockAll = blockAll;
    }

    public void setFlushIntervalMillis(long flushIntervalMillis) {
        this.flushIntervalMillis = flushIntervalMillis;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setReportingEnabled(boolean reportingEnabled) {
        this.reportingEnabled = reportingEnabled;
    }

    public long getSessionTimeoutMillis() {
        return sessionTimeoutMillis;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public long getFlushIntervalMillis() {
        return flushIntervalMillis;
    }

    public int getMaxQueueSize() {
        return maxQueueSize;
    }

    /**
     * Uploading needs both an unpaused tracker and uploadAllowed; pausing blocks it even when
     * uploads are allowed.
     */
    public boolean canUpload() {
        return !paused && uploadAllowed;
    }

    /**
     * Follows the same rule as canUpload, using realtimeAllowed.
     */
    public boolean canSendRealtime() {
        return !paused && realtimeAllowed;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isBlockAll() {
        return blockAll;
    }

    public boolean isReportingEnabled() {
        return reportingEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }
}
