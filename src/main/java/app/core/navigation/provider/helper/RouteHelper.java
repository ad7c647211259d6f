package app.core.navigation.provider.helper;

/** The helper a navigation provider makes for one route; callers only hand it on. */
public interface RouteHelper {
}
