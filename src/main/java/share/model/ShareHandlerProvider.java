/*
 * Supplies a PlatformCode value through its one method.
 */
package share.model;

public interface ShareHandlerProvider {
    PlatformCode getShareHandler();
}
