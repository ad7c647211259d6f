/*
 * Keeps a single lazily created holder for a TextProvider; the provider is null until setProvider
 * is called, and getProvider returns whatever was last set.
 */
package app.share.config;

public class ShareTextHolder {

    private static class Holder {
        /**
         * Created when the nested Holder class is first initialized, which the JVM does once, on
         * the first getInstance call.
         */
        private static final ShareTextHolder instance = new ShareTextHolder();

        static ShareTextHolder getInstance() {
            return instance;
        }

    }

    public static final ShareTextHolder getInstance() {
        return Holder.getInstance();
    }

    public ShareTextHolder() {
    }

    private TextProvider provider;

    public TextProvider getProvider() {
        return provider;
    }

    public void setProvider(TextProvider mProvider) {
        this.provider = mProvider;
    }
}
