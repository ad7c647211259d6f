/*
 * MapItemGroup with type arguments GenericBox<MapItem> and MapItem, adding no members.
 */
package app.map.line;

public class MarkerList extends MapItemGroup<GenericBox<MapItem>, MapItem> {
}
