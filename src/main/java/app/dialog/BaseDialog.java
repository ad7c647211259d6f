/*
 * Dialog base whose content views all pass through an overridable hook before the platform sets
 * them.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public String getName() {
        return BaseDialog.class.getSimpleName();
    }

    @Override
    public void setContentView(int layoutResID) {
        View contentView = getLayoutInflater().inflate(layoutResID, null);
        // A layout id is inflated here and routed through the view overload, so onContentSet also
        // sees views given by id.
        setContentView(contentView);
    }

    @Override
    public void setContentView(View view) {
        onContentSet(view);
        super.setContentView(view);
    }

    /**
     * Empty by default; subclasses override it to adjust the view before the superclass sets it.
     */
    public void onContentSet(View view) {

    }
}
