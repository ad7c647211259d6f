/*
 * Produces count, rounded down to even, points over start..start+range, with gaps that grow toward
 * the midpoint and shrink toward the end.
 */
package app.map.overlay2;

public class SpacingUtils {
    public static double[] buildSymmetricValues(double start, double range, int count) {
        double end = start + range;
        int half = count >> 1;
        int cntBy2 = half << 1;

        double[] ret = new double[cntBy2];
        double halfRange = range / 2.0D;
        ret[half - 1] = start + halfRange;
        ret[cntBy2 - 1] = end;
        // Gaps in each half run delta, step+delta, and so on: count 4, start 0 and range 8 give
        // step 2, delta 1 and the points 1, 4, 7, 8.
        double step = range / (double)half / (double)half;
        double delta = step / 2.0D;

        ret[0] = start + delta;
        ret[cntBy2 - 2] = end - delta;

        for(int i = 1; i < half - 1; ++i) {
            double numHalfDiff = (double)i * step + delta;

            ret[i] = ret[i - 1] + numHalfDiff;
            ret[cntBy2 - 2 - i] = ret[cntBy2 - 1 - i] - numHalfDiff;
        }

        return ret;
    }
}
