// Stand-in for the IM SDK's chat-panel function item (an icon and name, and the check that shows its dot).
package app.im.core.common.panel.function;

import android.content.Context;

public class FunctionItem {
    public int iconRes;
    public String name;
    public boolean enabled = true;
    public ActionCheck actionCheck;

    public interface ActionCheck {
        boolean check(Context context);
    }
}
