/*
 * Holds four request flags with defaults false for force refresh and true for cache enabled, check
 * expiry and allow stale. They are set through a fluent Builder or static setters and read through
 * getters.
 */
package e.g.p.fusioncache;

public class CacheOptions {

    public boolean forceRefresh = false;
    public boolean cacheEnabled = true;
    public boolean checkExpiry = true;
    public boolean allowStale = true;

    public static class Builder {
        /**
         * The Builder mutates this one instance and build returns that same object, so Builder
         * calls made after build still change options already handed out.
         */
        public CacheOptions options = new CacheOptions();

        public Builder checkExpiry(boolean val) {
            setCheckExpiry(options, val);
            return this;
        }

        public Builder allowStale(boolean val) {
            setAllowStale(options, val);
            return this;
        }

        public Builder cacheEnabled(boolean val) {
            setCacheEnabled(options, val);
            return this;
        }

        public Builder forceRefresh(boolean val) {
            setForceRefresh(options, val);
            return this;
        }

        public CacheOptions build() {
            return options;
        }
    }

    /**
     * Each static setter assigns the field and returns the value just assigned, for example
     * setForceRefresh(o, true) returns true.
     */
    public static boolean setForceRefresh(CacheOptions options, boolean val) {
        return options.forceRefresh = val;
    }

    public static boolean setCacheEnabled(CacheOptions options, boolean val) {
        return options.cacheEnabled = val;
    }

    public static boolean setCheckExpiry(CacheOptions options, boolean val) {
        return options.checkExpiry = val;
    }

    public static boolean setAllowStale(CacheOptions options, boolean val) {
        return options.allowStale = val;
    }

    public boolean getAllowStale() {
        return allowStale;
    }

    public boolean getCacheEnabled() {
        return cacheEnabled;
    }

    public boolean getForceRefresh() {
        return forceRefresh;
    }

    public boolean getCheckExpiry() {
        return checkExpiry;
    }
}
