package http.codec;

import http.converter.JsonRequestConverter;

/**
 * Writes the call's body fields as one JSON object.
 */
public class RequestEncoder extends JsonRequestConverter {
}
