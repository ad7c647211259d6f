/*
 * Defines the share callback types: every listener shares the empty ShareListener root. The error,
 * start and cancel listeners all extend ShareResultListener, so each can go wherever a result
 * listener is expected. The platform listener extends only the root.
 */
package share.listener;

import share.model.SharePlatform;

public interface ShareListener {

    interface ShareErrorListener extends ShareResultListener {
        void onError(SharePlatform platform, int subId);
    }

    interface ShareStartListener extends ShareResultListener {
        void onStart();
    }

    interface ShareResultListener extends ShareListener {
        /**
         * 取消事件
         *
         * @param platform 渠道类型
         */
        void onCancel(SharePlatform platform);

        /**
         * 成功回调
         *
         * @param platform 渠道类型
         */
        void onSuccess(SharePlatform platform);

        /**
         * 分享失败
         *
         * @param platform 渠道类型
         */
        @Deprecated
        void onFail(SharePlatform platform);
    }

    /**
     * Adds a no-argument onCancel alongside the inherited onCancel(platform), so implementers must
     * provide both.
     */
    interface ShareCancelListener extends ShareResultListener {
        void onCancel();
    }

    interface SharePlatformListener extends ShareListener {
        void onPlatformResult(SharePlatform platform);
    }

}
