/*
 * Two-way choice between acting on a slide and skipping it.
 */
package app.navigation.passenger2.route.model;

public enum SlideAction {
    /**
     * 滑动
     */
    SLIDE,
    /**
     * 忽略
     **/
    SKIP
}
