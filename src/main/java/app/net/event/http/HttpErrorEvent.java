/*
 * Records one HTTP error: the request url, the response status code, and optional headers, method
 * and time text. The constructor tags the event as EventType.HttpError, uses the url as its name
 * and stamps the start time. Headers, method and time stay null until their setters are called.
 */
package app.net.event.http;

import app.net.event.BaseNetEvent;
import app.net.event.EventType;

import java.util.Map;

public class HttpErrorEvent extends BaseNetEvent {
    public int statusCode;
    public Map<String, String> headers;
    public String method;
    /**
     * Free-form time text, kept apart from the numeric start time that the constructor sets.
     */
    public String time;
    public String url;

    public HttpErrorEvent(String url, int statusCode) {
        super(EventType.HttpError);
        setUrl(url);
        setName(url);
        setStatusCode(statusCode);
        setStartTime(System.currentTimeMillis());
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
