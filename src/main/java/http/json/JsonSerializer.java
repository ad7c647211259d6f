package http.json;

import http.converter.JsonRequestConverter;

/**
 * Writes the call's body fields as one JSON object.
 */
public class JsonSerializer extends JsonRequestConverter {
}
