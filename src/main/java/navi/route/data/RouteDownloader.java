/*
 * getRequest and store add nothing of their own; they only call the hooks, so every getRequest
 * call builds a new request.
 */
package navi.route.data;

/**
 * Downloads a route for a request that a subclass builds: getRequest builds it, and store hands the
 * reply's bytes to onResponse.
 */
public abstract class RouteDownloader {
    public abstract RouteRequest buildRequest();

    public abstract void onResponse(byte[] response);

    public RouteRequest getRequest() {
        return buildRequest();
    }

    public void store(byte[] response) {
        onResponse(response);
    }
}
