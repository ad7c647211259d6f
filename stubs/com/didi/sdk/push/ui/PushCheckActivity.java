// Stand-in for the push engine's connection check screen (com.didi.sdk.push.ui, not served): shows the push connection's state.
package com.didi.sdk.push.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import push.config.PushClient;

public class PushCheckActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushClient client = PushClient.getInstance();
        TextView state = new TextView(this);
        state.setText(client.isConnected()
                ? "Push connected to " + client.getConnectIp() + ":" + client.getConnectPort()
                : "Push not connected");
        setContentView(state);
    }
}
