/*
 * Wraps an Android CountDownTimer and forwards each tick and the finish callback to a TickListener
 * held only through a weak reference, so the running timer does not keep the listener reachable;
 * once the listener has been collected, both callbacks do nothing.
 */
package app.login.common;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

public class CountDownHelper extends CountDownTimer {

    public WeakReference<TickListener> listener;

    public CountDownHelper(long millisInFuture, long countDownInterval, TickListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TickListener tickListener = listener.get();
        if (null != tickListener) {
            tickListener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        TickListener tickListener = listener.get();
        if (null != tickListener) {
            tickListener.onFinish();
        }
    }

    public interface TickListener {
        void onTick(long millisUntilFinished);
        void onFinish();
    }
}
