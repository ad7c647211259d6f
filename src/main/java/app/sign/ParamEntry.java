/*
 * An immutable pair: key and value are public final fields, and the getters return the same
 * references.
 */
package app.sign;

/**
 * One request parameter: a key and its text value.
 */
public class ParamEntry {

    public final String key;
    public final String value;

    public ParamEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
