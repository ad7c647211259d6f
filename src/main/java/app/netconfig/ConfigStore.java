/*
 * Looks up configuration entries by name. DEFAULT answers every name with MISSING, whose exists()
 * is false and whose getParams() is null, so callers must check exists() before reading params.
 */
package app.netconfig;

/**
 * Named configuration entries that the app hands to ConfigManager; DEFAULT holds none.
 */
public interface ConfigStore {
    ConfigStore DEFAULT = new ConfigStore() {
        @Override
        public Entry get(String name) {
            return Entry.MISSING;
        }
    };

    Entry get(String name);

    interface Entry {
        Entry MISSING = new Entry() {
            @Override
            public boolean exists() {
                return false;
            }

            @Override
            public Params getParams() {
                return null;
            }
        };

        boolean exists();

        Params getParams();
    }

    interface Params {
        String getString(String key, String def);
    }
}
