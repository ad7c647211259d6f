/*
 * Keeps one process-wide AppConfig in a nested holder class and lets callers store one
 * ConfigSource on it and read it back.
 */
package app.config;

/** 配置单例 */
public class AppConfig {

    public ConfigSource config;

    public AppConfig() {

    }

    /**
     * Returns the holder's instance, which is created when Holder is first initialized.
     */
    public static final AppConfig getInstance() {
        return Holder.getInstance();
    }

    public static class Holder{
        public static final AppConfig INSTANCE = new AppConfig();
        public static AppConfig getInstance() {
            return INSTANCE;
        }
    }

    public ConfigSource getConfig() {
        return config;
    }

    public void setConfig(ConfigSource config) {
        this.config = config;
    }
}
