// Stand-in for the share-panel SDK's panel view: it lays out the share items it is asked to create and hands a click on one to its listener.
package com.didi.sdk.component.share;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class ShareView extends LinearLayout implements View.OnClickListener {
    public ShareListener shareListener;

    public ShareView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * Adds an item with the icon and the label; type tells the panel's listener which item was
     * clicked.
     */
    public ShareItemView createItemView(int iconRes, int type, String text) {
        ShareItemView item = new ShareItemView(getContext(), type);
        item.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        item.setText(text);
        addView(item);
        return item;
    }

    @Override
    public void onClick(View view) {
        if (shareListener != null && view instanceof ShareItemView) {
            shareListener.onItemClick(((ShareItemView) view).type);
        }
    }

    /** What a share item shares. */
    public static class ShareInfo {
        public String content;
        public String url;
        public String imageUrl;
    }

    public interface ShareListener {
        void onItemClick(int type);
    }
}
