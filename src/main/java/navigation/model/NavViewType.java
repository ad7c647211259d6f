/*
 * Enum of four view kinds, split between 2D and 3D navigation and 2D full browsing.
 */
package navigation.model;

public enum NavViewType {
    NAVIGATION_3D,
    FULLBROWSER_2D,
    FULLBROWSER_PASSPOINT_2D,
    NAVIGATION_2D;

    private NavViewType() {
    }
}
