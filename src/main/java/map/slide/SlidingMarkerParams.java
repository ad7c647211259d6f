package map.slide;

import com.didi.common.map.model.LatLng;

import app.marker.BitmapDescriptor2;

// 移动marker参数
public class SlidingMarkerParams {
    // 位置参数
    public LatLng position; // position
    // 起始角度
    public float angle; // start angle
    // 地图标记
    public BitmapDescriptor2 icon; // icon
    // tag
    public String tag;
}
