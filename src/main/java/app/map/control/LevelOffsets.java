package app.map.control;

public class LevelOffsets {
    /**
     * Returns the value minus 2.
     */
    public static int shiftDown(int level) {
        return level - 2;
    }

    /**
     * Returns the value plus 2.
     */
    public static int shiftUp(int level) {
        return level + 2;
    }
}
