/*
 * Lazily created singleton that places one floating view over other windows and updates its text,
 * with every window change and text update posted to the main-thread handler. The view field is
 * the shared state: show builds it on the calling thread and posts adding it to the WindowManager.
 * show acts only when view is null, so after hide, which detaches the view but keeps it, show adds
 * nothing, while after close, which also clears it, show builds a new view.
 */
package e.g.v.log.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.didi.sdk.log.view.FloatingView;

import e.g.v.log.thread.MainThreadHandler;

/***
 * 浮窗管理类
 *
 */
public class FloatingWindowManager {
    public static FloatingWindowManager instance;
    private FloatingView view = null;
    public Handler handler = MainThreadHandler.getHandler();

    /**
     * Double-checked creation under the class lock so concurrent first callers share one instance.
     */
    public static FloatingWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatingWindowManager.class) {
                if (instance == null) {
                    instance = new FloatingWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Not focusable and not touchable, so key and touch input go to windows below; y is minus half
     * the display height, e.g. -960 on a 1920-pixel-tall display.
     */
    private void addView(WindowManager wm) {
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        param.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        param.type = WindowManager.LayoutParams.TYPE_PHONE;
        param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        param.format = PixelFormat.TRANSPARENT;
        param.x = 0;
        param.y = -wm.getDefaultDisplay().getHeight() / 2;
        wm.addView(view, param);
    }

    public void show(final Context context) {
        if (view == null) {
            final WindowManager wm = (WindowManager) context.
                    getSystemService(Context.WINDOW_SERVICE);
            if (view == null) {
                view = new FloatingView(context);
            }
            // The view is created on the caller's thread, but adding it to the window happens on
            // the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    addView(wm);
                }
            });
        }
    }

    /**
     * Posts only when a view exists at call time, and checks again on the main thread because a
     * close posted earlier may clear it before this runs.
     */
    public void updateMessage(final String msg) {
        if (this.view != null && !TextUtils.isEmpty(msg)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        view.setMsg(msg);
                    }
                }
            });
        }
    }

    public void hide(final Context context) {
        if (context == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                WindowManager wm = (WindowManager) context.
                        getSystemService(Context.WINDOW_SERVICE);
                // removeView throws for a view not attached to the window manager, so a second
                // hide, or a hide before the posted addView has run, is skipped.
                if (view.getParent() != null) {
                    wm.removeView(view);
                }
            }
        });
    }

    public void close(final Context context) {
        if (context == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                WindowManager wm = (WindowManager) context.
                        getSystemService(Context.WINDOW_SERVICE);
                if (view.getParent() != null) {
                    wm.removeView(view);
                }
                // Clearing the field lets the next show build and add a fresh view.
                view = null;
            }
        });
    }
}
