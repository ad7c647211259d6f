/*
 * Settings for showCard: a readiness callback and whether the card shows.
 */
package app.map.flow.station.model;

public class StationCardConfig {
    public StationCardCallback callback;
    public boolean visible = true;
}
