/*
 * Proxy handler that defers each call: invoke returns null at once, a background AsyncTask sleeps
 * SLEEP_MS (1000 ms), and onPostExecute then calls the same method on target with the original
 * arguments. The real call's return value is discarded, and its failures are only printed.
 */
package net.rallaro;

import android.os.AsyncTask;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AsyncInvocationHandler implements InvocationHandler {
    public Object target;
    public static final int SLEEP_MS = 1000;
    public AsyncInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, final Method method, final Object[] args) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                try {
                    Thread.sleep(SLEEP_MS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            public void onPostExecute(Void aVoid) {
                try {
                    method.invoke(target, args);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
        return null;
    }
}
