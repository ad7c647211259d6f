/*
 * Holds global share settings in one static instance: the region (default CHINA), which
 * ShareBuilder reads to pick the dialog class, a style constant (default STYLE_DEFAULT) and an
 * optional lifecycle listener.
 */
package share;

public class ShareConfig {

    public enum Region {
        CHINA,
        GLOBAL,
    }

    public static final int STYLE_DEFAULT = 1;
    public static final int STYLE_DARK = 2;
    public static ShareConfig instance = new ShareConfig();

    public static ShareConfig getInstance() {
        return instance;
    }

    public Region region = Region.CHINA;

    public int getStyle() {
        return style;
    }

    public int style = STYLE_DEFAULT;

    public ShareConfig() {
    }

    /**
     * Returns the shared instance, not this, so a chain started on a different ShareConfig
     * continues on the singleton.
     */
    public ShareConfig setRegion(Region region) {
        this.region = region;

        return instance;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public ShareLifecycleListener listener;


    public void setListener(ShareLifecycleListener listener) {
        this.listener = listener;
    }

    public ShareLifecycleListener getListener() {
        return listener;
    }

    public Region getRegion() {
        return region;
    }
}
