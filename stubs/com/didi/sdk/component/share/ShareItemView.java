// Stand-in for the share-panel SDK's item view: an icon over a label, of one item type.
package com.didi.sdk.component.share;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ShareItemView extends TextView {
    public final int type;

    public ShareItemView(Context context, int type) {
        super(context);
        this.type = type;
        setGravity(Gravity.CENTER);
    }
}
