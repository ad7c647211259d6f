/*
 * Manages at most one LoadingDialog at a time. showing tracks visibility: it is set by show, and
 * cleared by dismiss or when the user cancels.
 */
package keyreport.map.overlay;

import android.content.Context;
import android.content.DialogInterface;

/**
 * 全局loading效果
 */
public class LoadingController {

    public LoadingDialog dialog;
    /**
     * The cancel listener runs when the user cancels the dialog, so isShowing() reports false
     * without dismiss being called.
     */
    public DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface arg0) {
            showing = false;
        }
    };
    public Context context;
    public boolean showing = false;

    public LoadingController(Context mContext) {
        this.context = mContext;
    }

    /**
     * Only affects the current dialog. A later show() creates a new dialog without this listener.
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener listener){
        if (dialog != null){
            dialog.setOnKeyListener(listener);
        }
    }

    /**
     * Any previous dialog is dismissed and replaced, so repeated calls never stack dialogs.
     * showCancel controls both touch-outside and back-key cancelling.
     */
    public void show(boolean showCancel) {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            dialog = new LoadingDialog(context);
            dialog.setOnCancelListener(cancelListener);
            dialog.showCancelable(showCancel);
            dialog.setCancelable(showCancel);
            showing = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showWithMessage(boolean showCancel,String message){
        // show() already displays the dialog. Setting the message then calls show on it once more.
        show(showCancel);
        dialog.showWithMessage(showCancel, message);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Errors while dismissing are ignored, and the state is reset afterwards either way.
     */
    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
        }
        dialog = null;
        showing = false;
    }
}
