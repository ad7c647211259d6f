/*
 * Progress counters that start with currentIndex at -1 and both counts at 0, alongside three state
 * code constants.
 */
package navigation.model;

public class NaviProgress {
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_DONE = 2;
    public int currentIndex;
    public int passedCount;
    public int remainingCount;

    public NaviProgress() {
        this.currentIndex = -1;
        this.passedCount = 0;
        this.remainingCount = 0;
    }
}
