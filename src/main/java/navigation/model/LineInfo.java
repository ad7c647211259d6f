/*
 * Plain data holder for a line's name, description, id and a long timestamp.
 */
package navigation.model;

public class LineInfo {
    public long timestamp;
    public String lineName;
    public String lineDesc;
    public String lineId;
}
