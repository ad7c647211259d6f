package app.sdk.map.mapbusiness.service.address;

/**
 * The answer to an AddressRequest; its callers read none of its fields.
 */
public class AddressResponse {
}
