/*
 * Holds one immutable header name and value. Equality and hashing tolerate nulls, and toString
 * gives the "name: value" text that MultipartBody writes as a part's header line.
 */
package app.http.entity;

/**
 * 一个header键值对
 */
public class BasicHeader implements Header {

    public final String name;
    public final String value;

    public BasicHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;

        if(o instanceof BasicHeader) {
            BasicHeader another = (BasicHeader) o;
            // Two null names, or two null values, count as equal. A null on only one side makes
            // the headers unequal.
            if(name != null ? !name.equals(another.name) : another.name != null) return false;
            if(value != null ? !value.equals(another.value) : another.value != null) return false;
            return true;
        }

        return false;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        // Combines the two hashes as 31 * nameHash + valueHash, using 0 for a null field, so
        // headers that are equal under equals also hash alike.
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // A null name prints as empty and a null value is left out, so new BasicHeader(null, null)
        // prints ": ".
        builder.append(name != null ? name : "").append(": ");
        if(null != value) {
            builder.append(value);
        }
        return builder.toString();
    }


}
