/*
 * Toast that, on API 25 only, uses reflection to reach the toast's internal handler and wrap its
 * callback, or to wrap its show task, so exceptions thrown while showing are swallowed. The
 * platform show() always runs, because it sits in a finally block, even when the reflection fails
 * or returns early.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * <p>Description: Toast兼容库</p>
 */
public final class CompatToast extends Toast {

    public CompatToast(Context context) {
        super(context);
    }

    /**
     * Looks the field up on the object's own class, then on its direct superclass, and returns
     * null when neither lookup or the read succeeds.
     */
    private static Object getField(Object object, String name) {
        Field field = null;
        try {
            field = object.getClass().getDeclaredField(name);
        } catch (Throwable ignored) {
        }

        if (field == null) {
            try {
                field = object.getClass().getSuperclass().getDeclaredField(name);
            } catch (Throwable ignored) {
            }
        }

        if (field != null) {
            try {
                field.setAccessible(true);
                return field.get(object);
            } catch (Throwable ignored) {
            }
        }

        return null;
    }

    /**
     * Uses the same two-level lookup as getField and returns true only when the value was actually
     * written.
     */
    private static boolean setField(Object object, String name, Object value) {
        Field field = null;
        try {
            field = object.getClass().getDeclaredField(name);
        } catch (Throwable ignored) {
        }

        if (field == null) {
            try {
                field = object.getClass().getSuperclass().getDeclaredField(name);
            } catch (Throwable ignored) {
            }
        }

        if (field != null) {
            try {
                field.setAccessible(true);
                field.set(object, value);
                return true;
            } catch (Throwable ignored) {
            }
        }

        return false;
    }

    @Override
    public void show() {
        try {
            // 仅在 API 25 上包装内部的 Handler 回调或显示任务，吞掉显示时抛出的异常
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                Object tn = getField(this, "");

                // When no object is found, the reflection is skipped and the toast is shown
                // normally.
                if (tn != null) {
                    Object handler = getField(tn, "mHandler");

                    if (handler != null && handler instanceof Handler) {
                        Object handlerCallback = new SafeHandlerCallback((Handler) handler);

                        // Returning here still runs the finally block, so the toast is shown with
                        // the wrapped callback in place.
                        if (setField(handler, "mCallback", handlerCallback)) {
                            return;
                        }
                    }

                    Object showRunnable = getField(tn, "mShow");

                    // Used only when the handler callback could not be installed; it builds a
                    // SafeRunnable around the show task.
                    if (showRunnable != null && showRunnable instanceof Runnable) {
                        Runnable toastRunnable = (Runnable) showRunnable;
                        showRunnable = new SafeRunnable(toastRunnable);
                        setField(toastRunnable, "mShow", showRunnable);
                    }
                }
            }
        } finally {
            // Runs after every path above, including the early return and any exception from
            // reflection.
            super.show();
        }
    }

    /**
     * Runs the wrapped task and discards any Throwable it throws.
     */
    private static final class SafeRunnable implements Runnable {

        private final Runnable target;

        SafeRunnable(Runnable target) {
            this.target = target;
        }

        @Override
        public void run() {
            try {
                target.run();
            } catch (Throwable ignored) {
            }
        }

    }

    /**
     * Installed as the Handler's callback; it forwards each message to the same handler's
     * handleMessage and swallows any Throwable.
     */
    private static final class SafeHandlerCallback implements Handler.Callback {

        private final Handler handler;

        SafeHandlerCallback(Handler handler) {
            this.handler = handler;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                handler.handleMessage(msg);
            } catch (Throwable ignored) {
            }
            // Returning true tells Handler.dispatchMessage the message is handled, so
            // handleMessage is not called a second time.
            return true;
        }

    }

}
