/*
 * Routes share results to one-shot listeners. A lazily built singleton owns a
 * ShareResultDispatcher as its default listener, plus a settable pending listener. The dispatcher
 * picks a target by platform: the two Alipay platforms go to the listener held by the
 * ListenerHolder service from ModuleRegistry, while the two WeChat platforms and all others go to
 * the manager's own listener field. Every delivery clears the listener it used, so a listener must
 * be set again before each share whose result is wanted.
 */
package share.listener;

import app.container.ModuleRegistry;
import share.model.SharePlatform;

public class ShareListenerManager {

    public static ShareListenerManager instance;

    public ShareListener.ShareResultListener defaultListener;

    /**
     * Pending one-shot listener; the inner dispatcher reads it and sets it back to null after one
     * delivery.
     */
    public ShareListener.ShareResultListener listener;

    public static ShareListenerManager getInstance() {
        if (instance == null) {
            synchronized (ShareListenerManager.class) {
                if (instance == null) {
                    instance = new ShareListenerManager();
                }
            }
        }
        return instance;
    }

    public ShareListenerManager() {
        // The dispatcher is created once per manager, so getDefaultListener always returns the
        // same object.
        this.defaultListener = new ShareResultDispatcher();
    }

    public ShareListener.ShareResultListener getDefaultListener() {
        return defaultListener;
    }

    /**
     * Replaces any pending listener; setting a new one before a result arrives means the earlier
     * one is never called.
     */
    public void setListener(ShareListener.ShareResultListener shareResultListener) {
        this.listener = shareResultListener;
    }

    /**
     * A non-static inner class, so plain references to listener in its methods (outside
     * dispatchViaService's local variable) mean the enclosing manager's field.
     */
    public class ShareResultDispatcher implements ShareListener.ShareResultListener {

        // Delivers to the listener held by the registered ListenerHolder service
        private synchronized void dispatchViaService(int type, SharePlatform platform) {
            ListenerHolder holder = ModuleRegistry.getService(ListenerHolder.class);
            ShareListener.ShareResultListener listener = holder.getListener();
            if (listener == null) {
                return;
            }
            switch (type) {
                case TYPE_SUCCESS:
                    listener.onSuccess(platform);
                    break;

                case TYPE_FAIL:
                    listener.onFail(platform);
                    break;

                case TYPE_CANCEL:
                    listener.onCancel(platform);
                    break;
            }
            // Clearing the holder makes an Alipay result fire its listener once; a second result
            // finds null and returns early.
            holder.setListener(null);
        }

        public static final int TYPE_SUCCESS = 1;
        public static final int TYPE_FAIL = 2;
        public static final int TYPE_CANCEL = 3;

        /**
         * Synchronized on the dispatcher, so two concurrent calls here run one after the other. A
         * type outside 1 to 3 would call nothing yet still clear the listener.
         */
        private synchronized void dispatchViaOuter(int type, SharePlatform platform) {
            if (listener == null) {
                return;
            }
            switch (type) {
                case TYPE_SUCCESS:
                    listener.onSuccess(platform);
                    break;

                case TYPE_FAIL:
                    listener.onFail(platform);
                    break;

                case TYPE_CANCEL:
                    listener.onCancel(platform);
                    break;
            }
            listener = null;
        }

        @Override
        public void onCancel(SharePlatform platform) {
            // The platform must not be null, since switching on a null enum throws
            // NullPointerException. For example, onCancel(WXCHAT_PLATFORM) calls the pending
            // listener's onCancel once and clears it, so an immediate second onCancel does
            // nothing.
            switch (platform) {
                case ALIPAY_CIRCLE_PLAFORM:
                case ALIPAY_FRIEND_PLAFORM:
                    dispatchViaService(TYPE_CANCEL, platform);
                    break;

                case WXCHAT_PLATFORM:
                case WXMOMENTS_PLATFORM:
                    dispatchViaOuter(TYPE_CANCEL, platform);
                    break;
                default:
                    // Same one-shot delivery as dispatchViaOuter, but without taking the
                    // dispatcher's lock.
                    if (listener != null) {
                        listener.onCancel(platform);
                        listener = null;
                    }
                    break;
            }
        }

        @Override
        public void onSuccess(SharePlatform platform) {
            switch (platform) {
                case ALIPAY_CIRCLE_PLAFORM:
                case ALIPAY_FRIEND_PLAFORM:
                    dispatchViaService(TYPE_SUCCESS, platform);
                    break;

                case WXCHAT_PLATFORM:
                case WXMOMENTS_PLATFORM:
                    dispatchViaOuter(TYPE_SUCCESS, platform);
                    break;
                default:
                    if (listener != null) {
                        listener.onSuccess(platform);
                        listener = null;
                    }
                    break;
            }
        }

        @Override
        public void onFail(SharePlatform platform) {
            switch (platform) {
                case ALIPAY_CIRCLE_PLAFORM:
                case ALIPAY_FRIEND_PLAFORM:
                    dispatchViaService(TYPE_FAIL, platform);
                    break;

                case WXCHAT_PLATFORM:
                case WXMOMENTS_PLATFORM:
                    dispatchViaOuter(TYPE_FAIL, platform);
                    break;
                default:
                    if (listener != null) {
                        listener.onFail(platform);
                        listener = null;
                    }
                    break;
            }
        }
    }
}
