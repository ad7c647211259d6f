/*
 * Supplies one button for a share panel. When setShareView is called, it keeps an item view built
 * by the panel, and the panel itself handles the view's clicks. The dialog and listener setters do
 * nothing.
 */
package app.share.channel;

import android.content.Context;
import android.view.View;

import com.didi.sdk.component.share.ShareItemView;
import com.didi.sdk.component.share.ShareView;

import app.share.view.ShareViewHost;
import app.framework.service.loader.annotation.ServiceProvider;
import sdk.didi.com.sharewxchat.R;

@ServiceProvider(ShareViewHost.class)
public class WeChatMomentsItem implements ShareViewHost {
    public ShareItemView itemView;

    @Override
    public View getView() {
        return itemView;
    }

    @Override
    public void showShareDialog(int shareType, Context context, ShareView.ShareInfo listener) {
        // do nothing;
    }

    @Override
    public void setShareListener(ShareView.ShareListener listener) {
        // do nothing;
    }

    /**
     * Must run before getView, which returns null until itemView is assigned here. The panel acts
     * both as the factory for the item and as its click listener.
     */
    @Override
    public void setShareView(ShareView shareView) {
        Context context = shareView.getContext();
        itemView = shareView.createItemView(
                R.drawable.share_btn_weixin_moments_selector, 1, context.getString(R.string.share_weixin_circle_txt));
        itemView.setOnClickListener(shareView);
    }

    @Override
    public int getShareType() {
        return 16;
    }
}
