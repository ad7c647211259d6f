package app.map.line;

/**
 * The part of a line whose range changed, as {@link LineEvents#onRangeChanged} reports it.
 */
public class RangeInfo {
}
