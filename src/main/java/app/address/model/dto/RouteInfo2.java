package app.address.model.dto;

/**
 * The route information a departure option carries (RouteOptions.info); its callers read no field
 * of it.
 */
public class RouteInfo2 {
}
