// Stand-in for the IM SDK's chat-panel host: what a plugin panel is shown in.
package ext.im.sdk.core.panel.host;

import android.content.Context;

public interface PanelHost {
    Context getPanelContext();

    int getPanelHeight();
}
