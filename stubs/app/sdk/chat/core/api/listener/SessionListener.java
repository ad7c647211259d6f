// Stand-in for the IM engine SDK (not served): told which sessions got new messages.
package app.sdk.chat.core.api.listener;

import java.util.Set;

public interface SessionListener {
    void onSessionMessageArrive(Set<Long> sessionIds);
}
