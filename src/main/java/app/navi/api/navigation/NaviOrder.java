package app.navi.api.navigation;

/** The order a navigation runs for, as the navigation API takes and hands it on. */
public class NaviOrder {
}
