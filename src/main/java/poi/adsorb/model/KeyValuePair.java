/*
 * Mutable pair of two public strings, with no methods or checks.
 */
package poi.adsorb.model;

public class KeyValuePair {

    public String key;

    public String value;
}
