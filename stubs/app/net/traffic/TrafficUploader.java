// Stand-in for the analytics SDK's event uploader (the maker's, not served): the Omega stand-in logs each event as it is tracked, so nothing waits to be sent.
package app.net.traffic;

public class TrafficUploader {

    private static final TrafficUploader INSTANCE = new TrafficUploader();

    public static TrafficUploader getInstance() {
        return INSTANCE;
    }

    public void upload() {
    }
}
