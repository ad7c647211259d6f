// Stand-in for the IM engine SDK's chat screens (not served): with a session id, the chat of that
// session (its messages, oldest first); without one, the list of sessions with their unread counts.
package app.sdk.chat.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sdk.chat.core.api.ImSdk;

public class ChatActivity extends Activity {
    private LinearLayout rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        setContentView(rows);
        long sessionId = getIntent().getLongExtra(ImSdk.EXTRA_SESSION_ID, 0);
        if (sessionId != 0) {
            ImSdk.Session session = ImSdk.getSession(sessionId);
            row(session == null ? "Chat" : "Chat with " + session.peerUid);
            if (session != null) {
                for (String message : session.messages) {
                    row(message);
                }
            }
        } else {
            row("Chats");
            for (ImSdk.Session session : ImSdk.getSessions()) {
                row(session.peerUid + ": " + session.messages.get(session.messages.size() - 1) + " (" + session.unread + " unread)");
            }
        }
    }

    private void row(String text) {
        TextView row = new TextView(this);
        row.setText(text);
        rows.addView(row);
    }
}
