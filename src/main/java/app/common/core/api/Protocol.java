/*
 * Lists the HTTP versions that request and response builders may name.
 */
package app.common.core.api;

/**
 * The HTTP version a request asks for and a response came with.
 */
public enum Protocol {
    HTTP_1_0,
    HTTP_1_1,
    HTTP_2
}
