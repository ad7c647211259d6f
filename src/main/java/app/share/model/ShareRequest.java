package app.share.model;

import share.model.ShareInfo;
import share.model.SharePlatform;

import java.io.Serializable;

/**
 * Share payload from Flutter; type selects the target platform.
 */
public class ShareRequest implements Serializable {
    public ShareInfo info;  // 分享信息
    public int type; // 分享类型

    /**
     * 将 type 映射到 ShareInfo 的 platform 上
     */
    public ShareInfo prepareInfo() {
        // Sets platform on info itself and returns that same object; a null info yields null.
        if (info != null) {
            info.platform = SharePlatform.fromType(type);
        }
        return info;
    }
}
