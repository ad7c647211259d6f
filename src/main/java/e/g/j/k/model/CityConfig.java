/*
 * City entry with a code and display name, enabled unless set otherwise.
 */
package e.g.j.k.model;

public class CityConfig {
    public String code;
    public String displayName;
    public boolean enabled = true;
}
