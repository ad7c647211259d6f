/*
 * The id is fixed, while the track is null until setPoints and can be replaced later.
 */
package app.sliding.model;

/**
 * One car that slides along its track.
 */
public class SlideEntity {
    public final String id;
    public TrackPointList points;

    public SlideEntity(String id) {
        this.id = id;
    }

    public void setPoints(TrackPointList points) {
        this.points = points;
    }
}
