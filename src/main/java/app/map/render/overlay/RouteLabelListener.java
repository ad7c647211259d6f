/*
 * Callback contract for route labels: receives placed labels, clears them, and adds or removes tap
 * listeners.
 */
package app.map.render.overlay;

import com.didi.map.base.TextLableOnRoute;

import java.util.List;

public interface RouteLabelListener{
	/**
	 * 根据路线排布返回去的标注点
	 */
	public void onLableRouteCallback(List<TextLableOnRoute> listTextLableOnRoute);

	/**
	 * 清除所有的标注点
	 */
	public void clear2();

	/**
	 * 添加标注点的点击事件监听
	 */
	void addListener(GestureListener l);

	/**
	 * 移除已经添加的标注点的点击时间监听
	 */
	void removeListener(GestureListener l);
}
