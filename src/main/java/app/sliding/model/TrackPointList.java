package app.sliding.model;

import java.util.ArrayList;

/** A car's track, oldest fix first. */
public class TrackPointList extends ArrayList<TrackPoint> {
}
