/*
 * Read access to a message's headers, body entity and URL, with one value per name from getHeader
 * and all values from getHeaders(name).
 */
package app.http.entity;

import java.util.List;

public interface HttpMessage {
    String getHeader(String name);

    HttpEntity getEntity();

    List<Header> getHeaders();

    List<String> getHeaders(String name);

    String getUrl();
}
