// Stand-in for the IM SDK's robot praise view: the praise's text, which hands a tap to its listener.
package com.didi.beatles.im.plugin.robot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import ext.im.sdk.core.plugin.robot.data.model.RobotPraise;

public class IMRobotPraiseView extends TextView {

    public interface OnPraiseListener {
        void onPraiseClick(RobotPraise praise);
    }

    public IMRobotPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindPraise(final RobotPraise praise, final OnPraiseListener listener) {
        setText(praise.text);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPraiseClick(praise);
            }
        });
    }
}
