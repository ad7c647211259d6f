/*
 * Request settings whose defaults are 5000 for both timeouts and 10 retries.
 */
package navigation.model;

public class RequestConfig {
    public int connectTimeout = 5000;
    public int readTimeout = 5000;
    public int retryCount = 10;
}
