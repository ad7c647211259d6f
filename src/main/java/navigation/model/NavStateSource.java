/*
 * Read-only contract exposing an enabled flag and three int values: code, count and level.
 */
package navigation.model;

public interface NavStateSource {
    public abstract boolean isEnabled();
    public abstract int getCode();
    public abstract int getCount();
    public abstract int getLevel();
}
