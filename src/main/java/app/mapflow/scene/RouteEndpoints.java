/*
 * Supplies the origin and destination bitmap descriptors for a route.
 */
package app.mapflow.scene;

import app.marker.BitmapDescriptor2;

/**
 * 路线起终点接口：用于获取起点和终点的 BitmapDescriptor2
 */
public interface RouteEndpoints {
	
    BitmapDescriptor2 getOrigin();
	BitmapDescriptor2 getDestination();
   }
