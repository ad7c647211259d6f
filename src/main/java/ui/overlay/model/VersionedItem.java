/*
 * Exposes a mutable long version number through a getter and setter.
 */
package ui.overlay.model;

public interface VersionedItem
{
    void setVersion(long version);
    long getVersion();
}
