/*
 * Plain holder of a place's name, address, phone and tag strings.
 */
package e.g.j.k.model;

public class AddressInfo {
    public String name;
    public String address;
    public String phone;
    public String tag;
}
