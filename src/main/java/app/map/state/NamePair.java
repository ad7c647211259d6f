/*
 * Holds a display name and a name as public strings, with no logic.
 */
package app.map.state;

public class NamePair {
    public String displayName;
    public String name;
}
