package app.share.view;

import android.content.Context;
import android.view.View;

import com.didi.sdk.component.share.ShareView;

/**
 * <p>Description: 分享入口视图的接口 </p>
 */
public interface ShareViewHost {

    /**
     * 获取具体分享入口的类型
     *
     * @return 分享入口的类型
     */
    int getShareType();

    View getView();

    /**
     * 分享弹窗展示
     *
     * @param isFanFavorite 分享入口类型
     * @param context       上下文
     * @param shareInfo     分享参数
     */
    void showShareDialog(int isFanFavorite, Context context, ShareView.ShareInfo shareInfo);

    void setShareListener(ShareView.ShareListener listener);

    void setShareView(ShareView shareView);
}
