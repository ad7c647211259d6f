/*
 * Plain holder for a coordinate together with start index, end index and count values.
 */
package map.departure.locate;

public class Point2 {

    public int startIndex;
    public int endIndex;
    public int count;
    public double latitude;
    public double longitude;
}
