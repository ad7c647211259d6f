/*
 * Shows a configurable view as a toast, throttling repeat calls and choosing a display path by
 * platform level and by whether a live activity is held. Below Lollipop, or with no usable
 * activity, the config's view is set as the toast view and shown normally. Otherwise
 * buildLayoutParams works out window placement from the config's position and margins, and
 * applyAnimation picks window animations and schedules hiding. The view is then either handed to
 * the toast or added to the window manager directly. Hiding goes through a handler message that
 * removes the view from its window.
 */
package app.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.didi.sdk.base.privatelib.R;

import app.util.TipsConfig;
import ui.dialog.loading.AppConfig;
import ui.dialog.loading.ThemeConfig;
import app.log.Logger;
import app.log.LoggerFactory;

public class DToast extends Toast {
    public TipsConfig tipsConfig;
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public Context context;
    /**
     * Message code for the delayed hide; scheduleHide sends it and the handler callback acts on
     * it.
     */
    public final int defaultWhat = 100;
    public final int fallbackWhat = 100;
    /**
     * show ignores calls made less than this many milliseconds after the previous one;
     * lastShowTime starts at 0, so the first call passes.
     */
    public final long minShowInterval = 100L;
    public long lastShowTime = 0L;
    public Logger logger;
    public boolean showing;
    public Handler handler;

    public DToast(Context context, TipsConfig tipsConfig){
        super(context);
        this.logger = LoggerFactory.getLogger("DToast");
        this.showing = false;
        // Built without a Looper argument, so the constructing thread must have one. Messages
        // other than defaultWhat fall through.
        this.handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if(msg.what != defaultWhat) {
                    return false;
                } else {
                    DToast.this.logger.i("process DEFAULT_MESSAGE_WHAT");
                    // The view arrives in the one-element array built by scheduleHide, and it is
                    // removed only while it still has a parent.
                    View view = (View)((Object[])msg.obj)[0];
                    DToast.this.showing = false;
                    if(view.getParent() != null) {
                        DToast.this.windowManager.removeView(view);
                    }

                    // Returning false lets the Handler's own handleMessage run as well.
                    return false;
                }
            }
        });
        // The application context is kept, so the window manager fetched in initLayoutParams comes
        // from it rather than from an activity.
        this.context = context.getApplicationContext();
        this.tipsConfig = tipsConfig;
    }

    private View getContentView(){
        return tipsConfig.getView();
    }

    /**
     * Replaces layoutParams with a fresh object on each call, so settings from an earlier show do
     * not carry over. The defaults are wrap-content size, the toast window type, not focusable or
     * touchable, screen kept on, and gravity TOP.
     */
    public void initLayoutParams() {
        this.windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        this.layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        this.layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        this.layoutParams.format = PixelFormat.TRANSLUCENT;
        this.layoutParams.gravity = Gravity.TOP;
    }

    /**
     * Example: FILL_TOP_HORIZONTAL gives full width and gravity
     * TOP|FILL_HORIZONTAL|CENTER_HORIZONTAL with the config's margins. CENTER adds CENTER to the
     * default TOP. A null position replaces gravity with CENTER, and a null config keeps the
     * defaults.
     */
    private WindowManager.LayoutParams buildLayoutParams() {
        initLayoutParams();
        if(this.tipsConfig!=null){
            if(tipsConfig.getPosition() != null ) {
                if(tipsConfig.getPosition() == TipsConfig.TipsPosition.FILL_BOTTOM_HORIZONTAL ||
                        tipsConfig.getPosition() == TipsConfig.TipsPosition.FILL_HORIZONTAL ||
                        tipsConfig.getPosition() == TipsConfig.TipsPosition.FILL_TOP_HORIZONTAL) {
                    this.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    this.layoutParams.gravity |= Gravity.FILL_HORIZONTAL;
                } else {
                    this.layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    this.layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                }

                if(tipsConfig.getPosition() != TipsConfig.TipsPosition.BOTTON && tipsConfig.getPosition() != TipsConfig.TipsPosition.FILL_BOTTOM_HORIZONTAL) {
                    if(tipsConfig.getPosition() != TipsConfig.TipsPosition.TOP && tipsConfig.getPosition() != TipsConfig.TipsPosition.FILL_TOP_HORIZONTAL) {
                        if(tipsConfig.getPosition() == TipsConfig.TipsPosition.CENTER) {
                            this.layoutParams.gravity |= Gravity.CENTER;
                        }
                    } else {
                        layoutParams.gravity = layoutParams.gravity | Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        if (tipsConfig.getMargin()!=null) {
                            // WindowManager treats these margins as fractions of the container's
                            // size, not as pixels.
                            layoutParams.verticalMargin = tipsConfig.getMargin().vertical;
                            layoutParams.horizontalMargin = tipsConfig.getMargin().horizontal;
                        }
                    }
                } else {
                    // Assigning rather than OR-ing drops the default TOP and any FILL_HORIZONTAL
                    // set above, so FILL_BOTTOM_HORIZONTAL keeps full width but has gravity BOTTOM
                    // alone.
                    this.layoutParams.gravity = Gravity.BOTTOM;
                    if (tipsConfig.getMargin()!=null) {
                        layoutParams.verticalMargin = tipsConfig.getMargin().vertical;
                        layoutParams.horizontalMargin = tipsConfig.getMargin().horizontal;
                    }
                }
            }else {
                this.layoutParams.gravity = Gravity.CENTER;
            }
        }
        return this.layoutParams;
    }

    // 设置窗口动画，并安排延时隐藏
    private void applyAnimation(View view) {
        // Without a custom animation, the default toast style is used and gravity is forced to
        // CENTER, overriding the position chosen in buildLayoutParams.
        if(tipsConfig.getAnimation()!=0) {
            this.layoutParams.windowAnimations = tipsConfig.getAnimation();
        } else {
            this.layoutParams.windowAnimations = R.style.toast_style;
            this.layoutParams.gravity = Gravity.CENTER;
        }

        // With a custom animation, hiding is scheduled only after an extra wait on the view. For
        // LENGTH_LONG that is 1000 ms plus the 2000 ms hide delay, 3000 ms in all; otherwise it is
        // 600 plus 1500, 2100 ms.
        if(tipsConfig.getAnimation()!=0) {
            this.getContentView().postDelayed(new Runnable() {
                public void run() {
                    DToast.this.scheduleHide(DToast.this.getContentView());
                }
            },this.getDuration() == Toast.LENGTH_LONG ? 1000L : 600L);
        } else {
            this.scheduleHide(view);
        }

    }
    private void scheduleHide(View view) {
        this.logger.i("send Message DEFAULT_MESSAGE_WHAT");
        // Dropping earlier hide messages leaves at most one hide pending, timed from the latest
        // call.
        this.handler.removeMessages(defaultWhat);
        Message msg = this.handler.obtainMessage();
        msg.obj = new Object[]{view};
        msg.what = defaultWhat;
        this.handler.sendMessageDelayed(msg, this.getDuration() == Toast.LENGTH_LONG?2000L:1500L);
    }


    private void applyBackground(View view) {
        ThemeConfig themeConfig = AppConfig.getInstance().getThemeConfig();
        // A colour of 0 counts as unset and leaves the view's own background.
        if(themeConfig != null && themeConfig.getToastTheme() != null && themeConfig.getToastTheme().getBackgroundColor() != 0) {
            view.setBackgroundColor(themeConfig.getToastTheme().getBackgroundColor());
        }

    }


    @Override
    public void show() {
        // Example: a last show at 1000 ms and a call at 1050 ms give 50 < 100, so the call is
        // ignored without logging.
        if(System.currentTimeMillis() - this.lastShowTime < minShowInterval)
            return;
        try {
            this.lastShowTime = System.currentTimeMillis();
            AppConfig appConfig = AppConfig.getInstance();
            // 判断版本号
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
                //低版本系统直接以内容 View 显示 Toast
                View view=getContentView();
                // The view gets wrap-content size before it is set as the toast view.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                this.setView(view);
                super.show();
                return;
            }

            // 判断是否能打开页面，如果可以，显示
            if (appConfig.getActivityHolder() != null && appConfig.getActivityHolder().getActivity() != null && !appConfig.getActivityHolder().getActivity().isFinishing()) {   //设置tips显示位置

                appConfig.getActivityHolder().getActivity();
                this.logger.i("show()");
                WindowManager.LayoutParams params = buildLayoutParams();
                View v = getContentView();

                // A view still attached from a previous show is taken off the window before it is
                // placed again.
                if(v.getParent() != null) {
                    windowManager.removeView(v);
                }
                // params is the same object as layoutParams, so the animation and any gravity
                // change made here reach both setGravity and addView.
                applyAnimation(getContentView());
                applyBackground(v);

                //判断版本自定义View Toast
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1){
                    // From API 25 on, the view and gravity go through the Toast itself, and
                    // super.show below displays it.
                    View view=getContentView();
                    view.setLayoutParams(layoutParams);
                    setGravity(layoutParams.gravity,0,0);
                    setView(view);
                } else{
                    // On older levels the view is added straight to the window with TYPE_TOAST
                    // params and show returns early, leaving removal to the hide message.
                    windowManager.addView(v, params);
                    return;
                }
            } else {
                View view=getContentView();
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(params);
                this.setView(view);

            }

            super.show();
        } catch (Exception e) {
            // Any failure is logged and swallowed; lastShowTime was already updated, so a failed
            // call still throttles the next one.
            this.logger.i("toast error:" + e.getMessage());
        }

    }

}
