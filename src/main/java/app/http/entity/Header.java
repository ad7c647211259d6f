/*
 * A single HTTP header's name and value, as produced by HeaderUtils.parseHeader and listed by
 * HttpMessage.getHeaders.
 */
package app.http.entity;

public interface Header {
    String getName();

    String getValue();
}
