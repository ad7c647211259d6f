/*
 * Holds index, type and length fields of a pass-point action; toString shows only pointIndex and
 * actionLength.
 */
package app.navi.camera;

public class PassPointAction {
    public int startIndex;
    public int actionType;
    public int pointIndex;
    public int endIndex;
    public int actionLength;

    @Override
    public String toString() {
        return "[" + "pointIndex:" + pointIndex + "," + "actionLength:" + actionLength + "]";
    }
}
