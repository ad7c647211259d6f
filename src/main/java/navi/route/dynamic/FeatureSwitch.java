package navi.route.dynamic;

/**
 * The navigation feature state that NavigationGlobal.getNavigationState hands out.
 */
public class FeatureSwitch {
}
