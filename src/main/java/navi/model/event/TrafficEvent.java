/*
 * Public-field record of one traffic event: id, status and type codes, start and end coordinates,
 * a message, speed, priority, duration, zoom and start and end points.
 */
package navi.model.event;

import com.didi.map.core.point.GeoPoint;

public class TrafficEvent {
	public int eventId;
	public int status;
	public int shapeType;
	public int eventType;
	public int informType;
	//起始坐标
	public int coorStart;
	public int coorEnd;
	public int count;
	//描述信息
	public String msg;
	public int speed;
	//优先级
	public int priority;

	public int duration;
	public float zoom = 0;

	/**
	 * Both points start as new GeoPoint instances, so they are non-null unless reassigned.
	 */
	public GeoPoint startPoint = new GeoPoint();
	public GeoPoint endPoint = new GeoPoint();

	/**
	 * Two events are equal when their eventId matches, whatever their other fields hold.
	 */
	@Override
	public boolean equals(Object o){
		if(o == null){
			return false;
		}else if(o instanceof TrafficEvent){
			TrafficEvent event = (TrafficEvent)o;
			return this.eventId == event.eventId;
		}
		return false;
	}

	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append("eventId:").append(eventId);
		builder.append(", eventType:").append(eventType);
		builder.append(", informType:").append(informType);
		builder.append(", shapeType:").append(shapeType);
		builder.append(", speed:").append(speed);
		builder.append(", coorStart:").append(coorStart);
		builder.append(", coorEnd:").append(coorEnd);
		builder.append(", msg:").append(msg);
		return builder.toString();
	}
}
