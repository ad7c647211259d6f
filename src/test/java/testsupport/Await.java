/*
 * Polls a condition while draining the main looper, and fails the test if the condition still does
 * not hold after the last try.
 */
package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

public final class Await {
    /** Runs the main looper until the condition holds (5 s at most). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // 500 tries of 10 ms give the 5 s bound; the condition is checked before each idle, so one
        // already true costs nothing.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
