// Stand-in for the in-house map SDK's traffic event model (a local traffic icon).
package com.didi.map.base;

public class TrafficEventModel {
}
