/*
 * Contract for a channel that reports whether it is available and sends raw bytes using an Android
 * Context.
 */
package push.message;

import android.content.Context;

public interface PushSender {
    public boolean isAvailable();

    public void send(Context context, byte[] data);
}
