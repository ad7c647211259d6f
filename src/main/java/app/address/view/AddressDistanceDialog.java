/*
 * Full-screen transparent dialog that shows a distance prompt with its first twelve characters
 * tinted grey. It opens non-cancelable. showWithDismissAction shows it and, after
 * AUTO_DISMISS_DELAY, makes it cancelable and lets a tap on its container dismiss it. Dismissal by
 * any path runs the stored callback through the dialog's own OnDismissListener. Detaching from the
 * window drops any delayed runnable still pending on the main-thread handler.
 */
package app.address.view;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sdk.address.R;

import e.u.a.util.MapUtils;

/**
 * 距离控件Dialog
 */
public class AddressDistanceDialog extends Dialog implements DialogInterface.OnDismissListener{

    /**
     * 主线程Handler
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 允许取消Dialog前的等待时间
     */
    public static final long AUTO_DISMISS_DELAY = 1000L;

    /**
     * Dialog被dismiss之后需要执行的回调
     */
    public Runnable dismissCallback;

    public AddressDistanceDialog(@NonNull Context context) {
        super(context, R.style.Theme_AppCompat_NoActionBar);
        Window window = getWindow();
        if (window != null) {
            window.setContentView(R.layout.poi_one_address_dialog_distance_prompt);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setGravity(Gravity.CENTER);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // Runs only when a window exists, because the text view is looked up in the content
            // view set just above.
            applyDistanceStyle(context);
        }
        // Back presses and outside taps are ignored until the delayed runnable enables them.
        setCancelable(false);
        setOnDismissListener(this);
    }

    private void applyDistanceStyle(Context context) {
        //文案
        TextView tipsTv = (TextView) findViewById(R.id.tv_distance_dialog_tips);
        SpannableString pspan = new SpannableString(context.getString(R.string.poi_one_address_distance_dialog_prompt));
        // The span covers characters 0 to 12, so the prompt string must be at least 12 characters
        // long or setSpan throws IndexOutOfBoundsException.
        pspan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.poi_one_address_distance_dialog_text_grey)), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipsTv.setText(pspan);
    }

    /**
     * 展示Dialog，注册消失回调
     */
    public void showWithDismissAction(Runnable callback) {
        // Replaces any earlier callback; onDismiss runs only the latest one.
        dismissCallback = callback;
        show();
        MapUtils.trackDistanceBubbleSwitch();
        //延时赋予取消功能
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: shown at time 0, the dialog ignores taps until about 1000 ms. After
                // that, outside taps, back presses and container taps all dismiss it.
                setCanceledOnTouchOutside(true);
                setCancelable(true);
                findViewById(R.id.cl_distance_dialog_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }, AUTO_DISMISS_DELAY);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the handler keeps the delayed runnable from touching a dialog that is no longer
        // attached.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissCallback != null) {
            dismissCallback.run();
        }
    }
}
