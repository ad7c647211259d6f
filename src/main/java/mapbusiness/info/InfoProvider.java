/*
 * Holds one process-wide InfoProvider, created by the nested holder class, whose getText passes
 * through to whatever InfoSource was last given to setSource. Until a source is set, getText
 * returns an empty string.
 */
package mapbusiness.info;

/**
 * 信息提供者
 */
public class InfoProvider {

    /**
     * Stays null until setSource runs; getText checks it on every call.
     */
    public InfoSource source;

    /**
     * 单例获取
     */
    public static InfoProvider getInstance() {
        return SingletonHolder.getInstance();
    }

    public String getText() {
        return source != null ? source.getText() : "";
    }

    public void setSource(InfoSource s) {
        source = s;
    }

    public static final class SingletonHolder {
        public static final InfoProvider INSTANCE = new InfoProvider();

        public static InfoProvider getInstance() {
            return INSTANCE;
        }
    }
}
