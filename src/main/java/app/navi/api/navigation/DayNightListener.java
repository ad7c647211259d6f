package app.navi.api.navigation;

/** A listener the navigation API takes and hands on; the engine that calls it is not here. */
public interface DayNightListener {
}
