/*
 * Contract for setting one string property under a string key.
 */
package app.statusbar;

public interface PropertySetter  {
    void setParam(String key, String value);

}
