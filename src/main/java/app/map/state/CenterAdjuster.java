/*
 * Snaps a point to this adjuster's station when the point is near it, unless the caller passes
 * this adjuster's own index. With no station, or with the same index, the point comes back
 * unchanged.
 */
package app.map.state;

import com.didi.common.map.model.LatLng;

import map.util.MapUtils;
import app.map.poi.route.PoiInfo;

public class CenterAdjuster {

	public PoiInfo station;
	public int index;

	public CenterAdjuster(int index, PoiInfo station) {
		this.station = station;
		this.index = index;
	}

	public LatLng adjustToStation(LatLng point, int index) {

		LatLng result = point;

		if (station == null) {
			return result;
		}

		// 不可能需要以自己为目标调整
		if (this.index == index) {
			return result;
		}

		LatLng temp = new LatLng(station.base_info.lat, station.base_info.lng);
		if (MapUtils.isNearLatLng(temp, point)) {
			result = new LatLng(station.base_info.lat, station.base_info.lng);
		}
		return result;
	}

}
