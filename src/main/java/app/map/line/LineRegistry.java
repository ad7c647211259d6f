/*
 * Process-wide static map from line id to PolyLine. PolyLine.draw stores each drawn line here, and
 * buildPoints removes the entry before rebuilding.
 */
package app.map.line;

import java.util.HashMap;
import java.util.Map;

public class LineRegistry {
    public static HashMap<Long, PolyLine> lines = new HashMap<>();

    public static Map<Long, PolyLine> getLines() {
        return lines;
    }

    public static void removeLine(long id) {
        lines.remove(id);
    }

    public static void putLine(long id, PolyLine l) {
        lines.put(id, l);
    }
}
