package app.navi.model;

/**
 * The map type that NavigationDelegate.setDriverConfig hands to the vendor's driver navigation.
 */
public class MapType {
}
