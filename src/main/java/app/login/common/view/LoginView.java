/*
 * Contract for a title bar with a center message plus left and right controls, whose visibility,
 * text and click handlers callers set.
 */
package app.login.common.view;

import android.view.View;

public interface LoginView {
    void setCenterMsg(String msg);
    void setCenterVisible(boolean visible);
    void setRightVisible(boolean visible);
    void setRightClickListener(View.OnClickListener clickListener);
    void setLeftVisible(boolean visible);
    void setLeftClickListener(View.OnClickListener clickListener);
    void setRightText(CharSequence text);
}
