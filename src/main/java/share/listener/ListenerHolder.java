/*
 * Holds one result listener that can be read and replaced, including cleared to null.
 */
package share.listener;

public interface ListenerHolder {
    ShareListener.ShareResultListener getListener();

    void setListener(ShareListener.ShareResultListener shareResultListener);
}
