/*
 * Holds one GPS fix as public primitive fields and converts it to and from a flat JSON object, a
 * debug string and an independent copy. toJson and fromJson use the same seven key names and both
 * go through MapContext helpers, so fromJson is built to read the text that toJson writes.
 * Timestamp is parsed as a long, the two coordinates as doubles and the other four fields as ints.
 */
package app.gps;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class GpsData implements Serializable {

	public long timestamp;
	public double lon_wgs84;
	public double lat_wgs84;
	public int altitude;
	public int accuracy;
	public int speed;
	public int bearing;
	
	/**
	 * Copies by writing this object to an in-memory object stream and reading it back, so the
	 * result is a new GpsData with equal field values; the caller must cast the Object result.
	 */
	public Object deepCopy() throws IOException, ClassNotFoundException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(this);
		ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
		ObjectInputStream ois = new ObjectInputStream(bis);
		return ois.readObject();
	}

	public String toJson()
	{
		// Coordinates pass through MapContext.formatDouble with 6 as the second argument, while
		// the timestamp and integer fields are appended as bare numbers.
		return "{\"timestamp\":" + this.timestamp + ",\"lon_wgs84\":" + MapContext.formatDouble(this.lon_wgs84, 6)
				+ ",\"lat_wgs84\":" + MapContext.formatDouble(this.lat_wgs84, 6) + ",\"altitude\":" + this.altitude + ",\"accuracy\":" + this.accuracy + ",\"speed\":"
				+ this.speed + ",\"bearing\":" + this.bearing + "}";
	}

	public static GpsData fromJson(String s)
	{
		try
		{
			GpsData obj = new GpsData();
			obj.timestamp = Long.parseLong(MapContext.getJsonValue(s, "\"timestamp\""));
			obj.lon_wgs84 = Double.parseDouble(MapContext.getJsonValue(s, "\"lon_wgs84\""));
			obj.lat_wgs84 = Double.parseDouble(MapContext.getJsonValue(s, "\"lat_wgs84\""));
			obj.altitude = Integer.parseInt(MapContext.getJsonValue(s, "\"altitude\""));
			obj.accuracy = Integer.parseInt(MapContext.getJsonValue(s, "\"accuracy\""));
			obj.speed = Integer.parseInt(MapContext.getJsonValue(s, "\"speed\""));
			obj.bearing = Integer.parseInt(MapContext.getJsonValue(s, "\"bearing\""));

			return obj;
		}
		catch (Exception e)
		{
			// Any failure, such as an altitude of "12.5" that makes Integer.parseInt throw, is
			// logged and yields null rather than a partly filled object, so callers must check for
			// null.
			LogUtil.logException(e);
			return null;
		}
	}

	public String toString()
	{
		String out = "gpsdata=";
		out += "timestamp=" + this.timestamp + ",";
		out += "lon_wgs84=" + this.lon_wgs84 + ",";
		out += "lat_wgs84=" + this.lat_wgs84 + ",";
		out += "altitude=" + this.altitude + ",";
		out += "accuracy=" + this.accuracy + ",";
		out += "speed=" + this.speed + ",";
		out += "bearing=" + this.bearing;
		return out;
	}
}
