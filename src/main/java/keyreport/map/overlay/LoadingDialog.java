/*
 * A loading dialog with the Dialog style and a progress layout. The caller can set the loading
 * text and whether a touch outside the dialog cancels it before showing.
 */
package keyreport.map.overlay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

public class LoadingDialog extends Dialog {
    
    public View contentView;
    public Context context;

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog);
		this.context = context;
		initView();
	}

	private void initView() {
		View view = View.inflate(context, R.layout.report_progress_dialog_layout, null);
		super.setContentView(view);
        contentView = view;
	}

	/**
	 * Errors raised by show, such as a window that is no longer valid, are printed and not thrown.
	 */
	public void showCancelable(boolean showCancel) {
        try {
            setCanceledOnTouchOutside(showCancel);
            super.show();
        }catch (Exception e){
            e.printStackTrace();
        }
	}
	
	/**
	 * Sets the text before showing. This only works if the layout contains loading_text.
	 */
	public void showWithMessage(boolean showCancel, String message) {
        if (contentView != null) {
            TextView loadingText = (TextView) contentView.findViewById(R.id.loading_text);
            loadingText.setText(message);
        }
        showCancelable(showCancel);
    }
	
}
