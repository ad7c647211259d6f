// Stand-in for the in-house map SDK's traffic event on a route (an event shown along a route).
package com.didi.map.base;

public class TrafficEventRoutePoint {
}
