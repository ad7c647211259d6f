package app.sdk.map.mapbusiness.service.address;

/**
 * A POI query that BusinessService hands to an address service; its callers set none of its
 * fields.
 */
public class AddressRequest {
}
