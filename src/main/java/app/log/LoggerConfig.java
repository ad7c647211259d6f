/*
 * An immutable set of switches made through Builder; LoggerFactory reads consoleLogEnabled and
 * fileLogEnabled on every message, and the other fields are carried as given.
 */
package app.log;

/**
 * How LoggerFactory writes: to android.util.Log (console) and/or to files under the app's
 * files directory.
 */
public class LoggerConfig {
    public final ValueSupplier<String> phoneSupplier;
    public final boolean fileLogEnabled;
    public final boolean consoleLogEnabled;
    public final boolean secure;
    public final boolean cache;

    /**
     * Package-private, so a config comes only from Builder.build, and its final fields never
     * change afterwards.
     */
    LoggerConfig(Builder b) {
        phoneSupplier = b.phoneSupplier;
        fileLogEnabled = b.fileLogEnabled;
        consoleLogEnabled = b.consoleLogEnabled;
        secure = b.secure;
        cache = b.cache;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        ValueSupplier<String> phoneSupplier;
        /**
         * Defaults: console and file logging on, secure and cache off, no phone supplier;
         * LoggerFactory's own startup config turns file logging off.
         */
        boolean fileLogEnabled = true;
        boolean consoleLogEnabled = true;
        boolean secure;
        boolean cache;

        public Builder setPhoneSupplier(ValueSupplier<String> supplier) {
            phoneSupplier = supplier;
            return this;
        }

        public Builder setFileLogEnabled(boolean enabled) {
            fileLogEnabled = enabled;
            return this;
        }

        public Builder setConsoleLogEnabled(boolean enabled) {
            consoleLogEnabled = enabled;
            return this;
        }

        public Builder setSecure(boolean secure) {
            this.secure = secure;
            return this;
        }

        public Builder setCache(boolean cache) {
            this.cache = cache;
            return this;
        }

        public LoggerConfig build() {
            // Each build makes a new config from the builder's current values, so one builder can
            // make several.
            return new LoggerConfig(this);
        }
    }
}
