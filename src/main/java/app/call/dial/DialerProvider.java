/*
 * Process-wide holder of the Dialer to use, which starts as a SystemDialer and can be swapped for
 * another.
 */
package app.call.dial;

public class DialerProvider {

    /**
     * Created when the class loads, so a dialer is already set before any setter call.
     */
    public static DialerProvider instance = new DialerProvider();
    public Dialer dialer;

    public DialerProvider() {
        dialer = new SystemDialer();
    }

    public static DialerProvider getInstance() {
        return instance;
    }

    public Dialer getDialer() {
        return dialer;
    }

    // 设置的是单例上的拨号器，而不是当前对象的
    public DialerProvider setDialer(Dialer dialer) {
        instance.dialer = dialer;
        return instance;
    }
}
