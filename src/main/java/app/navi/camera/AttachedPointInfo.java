/*
 * Holds one route-matching result as plain public fields: the fix position, the point it was
 * matched to on the route, the segment index, fix time, the distance between the two points,
 * heading and speed.
 */
package app.navi.camera;

import com.didi.map.core.point.GeoPoint;

/**
 * desctiption 轨迹匹配结果
 */
public class AttachedPointInfo {

    /**
     * 是否匹配路线, true ={ 已经匹配路线},false={ 未匹配路线}
     */
    public boolean isValidAttach;
    public GeoPoint location;
    /**
     * 匹配的点
     */
    public GeoPoint attached;
    /**
     * 匹配的点在匹配线的哪一个line
     */
    public int index;
    /**
     * Starts at -1 until a caller sets it; toString prints it but leaves out index, timestamp,
     * distance and speed.
     */
    public int prePointIndex = -1;
    /**
     * 位置时间
     */
    public long timestamp;
    /**
     * 定位到匹配点的距离 米
     */
    public float distance;
    /**
     * 航向
     */
    public float direction;
    /**
     * 速度
     */
    public float speed;

    @Override
    public String toString() {
        return "[isValidAttach:" + isValidAttach + " location:(" + location + ")" +
                ",attached:(" + attached + ")" +
                ",prePointIndex:" + prePointIndex + ",direction:" + direction + "]";
    }
}
