package e.g.j.w.taldato;

/**
 * Accepted by TaldaToManager.setWalkLineProperty together with a walk line property.
 */
public enum TaldaToDotType {
    POINT_TO_POINT_DOT_TYPE,
    WALK_LINE_FOR_NAVI_TYPE;

    private TaldaToDotType() {
    }
}
