/*
 * Receives the NaviProgress that is passed when the selected route changes.
 */
package app.map.callback.ui;

import navigation.model.NaviProgress;

public interface RouteSelectionListener {

    /**
     * 切换路径的回调
     */
    void onSelected(NaviProgress info);
}
