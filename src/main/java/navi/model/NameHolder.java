/*
 * Mutable holder for a single name, which starts as an empty string.
 */
package navi.model;

public class NameHolder {
    public String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
