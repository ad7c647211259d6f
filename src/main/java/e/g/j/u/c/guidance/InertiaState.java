/*
 * Each state carries a fixed numeric code that is read through type rather than ordinal; here both
 * run from 0 to 6.
 */
package e.g.j.u.c.guidance;

/**
 * How the inertia engine placed the car for one fix; type is the code its trip records report.
 */
public enum InertiaState {
    NORMAL(0),
    NOT_MOVE(1),
    MATCH_SUCCESS_INERTIA(2),
    MATCH_FAIL_INERTIA(3),
    NO_CAR_LOC_INERTIA(4),
    INERTIA_LIMIT(5),
    NETWORK_ERROR(6);

    public final int type;

    InertiaState(int type) {
        this.type = type;
    }
}
