/*
 * Supplies name, address, phone, category and uid strings for one item.
 */
package app.map.render.overlay;

public interface StringProvider {
  String getName();

  String getAddress();

  String getPhone();

  String getCategory();

  String getUid();
}
