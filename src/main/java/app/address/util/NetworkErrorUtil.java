/*
 * Classifies a Throwable as a network failure when it is a connection, socket-timeout or
 * unknown-host exception, or a subclass of one.
 */
package app.address.util;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 网络错误判断工具类
 */
public class NetworkErrorUtil {

    /**
     * 判断错误是否由网络问题导致
     */
    public static boolean isNetworkError(Throwable error) {
        // Only the error itself is tested, not its cause chain, and a null error returns false.
        if (error != null) {
            if (error instanceof ConnectException
                    || error instanceof SocketTimeoutException
                    || error instanceof UnknownHostException) {
                return true;
            }
        }

        return false;
    }
}
