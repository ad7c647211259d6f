package app.map.callback.ui;

/** Hears the navigation's dynamic routes; the navigators only hand it on. */
public interface DynamicRouteListener {
}
