/*
 * Declares the callbacks that receive navigation state: running, paused and mode flags, keyed int,
 * text, long-array and attach values, arrival events and a show flag.
 */
package app.navi.camera;

import com.didi.navi.core.model.NavArrivedEventBackInfo;

import navi.model.NaviInfo;

/**
 * 导航相位消息传递
 */
public interface NaviEventListener {

    void setRunning(boolean value);

    void setPaused(boolean value);

    void setMode(int mode);

    void clear();

    void updateInt(String key, int value);

    void setIntValue(String key, int value);

    void setLongArray(String key, int value, long[] longs);

    void setAttach(String key, AttachedPointInfo attachedPointInfo, boolean attached);

    /**
     * The only method that returns a value: an int the implementer derives from a NaviInfo.
     */
    int processEvent(NaviInfo naviInfo);

    void updateAttach(String key, AttachedPointInfo attachedPointInfo, PassPointAction action, boolean attached);

    void setText(String key, String text);

    void addInt(String key, int value);

    void onArrived(String key, NavArrivedEventBackInfo navArrivedEventBackInfo);

    void addText(String key, String text);

    void setShowVisible(boolean visible);

}
