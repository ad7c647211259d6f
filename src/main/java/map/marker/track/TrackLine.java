/*
 * A line's identity rests on its id alone, while its points can be swapped freely.
 */
package map.marker.track;

/**
 * One track line (one moving marker's points). Lines are the same line when their ids are equal,
 * so a later update of a line finds the line it replaces.
 */
public class TrackLine {

    private final String id;
    private TrackPoints points;

    public TrackLine(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public TrackPoints getPoints() {
        return points;
    }

    public void setPoints(TrackPoints points) {
        this.points = points;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TrackLine)) {
            return false;
        }
        String other = ((TrackLine) o).id;
        // Two lines with null ids count as equal. The points play no part, so two lines with the
        // same id and different points are equal.
        return id == null ? other == null : id.equals(other);
    }

    @Override
    public int hashCode() {
        // Matches equals: same id, same hash, so changing the points never moves a line within a
        // hash set.
        return id == null ? 0 : id.hashCode();
    }
}
