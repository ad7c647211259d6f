package app.navi;

/**
 * The event that NavigationDelegate hands to the vendor's driver navigation when it pauses,
 * resumes or starts the share-track navigation.
 */
public class NaviEventPayload {
}
